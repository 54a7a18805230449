package app.continuation

/** Where a task's outcome goes: a value, or a failure (see com.google.common.util.concurrent.d_2.g). */
fun interface ResultContinuation {
    fun resumeWith(result: Any?)
}
