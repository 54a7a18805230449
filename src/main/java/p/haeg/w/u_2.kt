package p.haeg.w

/** Timing and state helpers of the screening SDK, and the contracts of its callbacks. */
object u_2 {

    /** Maps a delay to the one to wait. */
    interface a_2 {
        fun a(value: Long): Long
    }

    /** Told when a wait was interrupted. */
    interface b_2 {
        fun a(e: InterruptedException)
    }

    /** Told when the screened ad changes state. */
    interface c_2 {
        fun a(state: s_2)
    }

    /** A negative delay waits nothing. */
    @JvmStatic
    fun a(value: Long): Long = value.coerceAtLeast(0L)

    /** Keeps the interrupt for the code above the wait. */
    @JvmStatic
    fun a(e: InterruptedException) {
        Thread.currentThread().interrupt()
    }

    /** Destroyed ads reset the kept state; other states are kept as they come. */
    @JvmStatic
    fun a(state: s_2) {
        v_2.a(if (state == s_2.DESTROYED) s_2.CREATED else state)
    }
}
