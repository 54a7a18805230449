package app.zalretix

/** Decides which coroutine errors the SDK handles itself (see [ExceptionPredicate]). */
class FilteringExceptionHandler2 {
    fun shouldPropagate(error: Throwable): Boolean = ExceptionPredicate(error)
}
