package app.async

/** A request that completes once. */
interface CompletableRequest {
    fun isCompleted(): Boolean

    fun onComplete()
}
