package app.zalretix

/** Decides which coroutine errors the SDK handles itself (see [ExceptionPredicate]). */
class ExceptionFilter {
    fun shouldPropagate(error: Throwable): Boolean = ExceptionPredicate(error)
}
