package errors

/** Takes the failure of a request instead of letting it reach the thread. */
fun interface RequestErrorHandler {
    fun handleError(error: Throwable)
}
