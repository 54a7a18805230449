package kd

/** A subscription that can be cancelled; dispose is idempotent. */
interface b_2 {
    fun dispose()

    fun isDisposed(): Boolean
}
