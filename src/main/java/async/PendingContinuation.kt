package async

import com.google.common.util.concurrent.d_2
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * A suspended caller waiting for a callback's outcome. The outcome comes as a raw result value:
 * a failure made by d_2.g resumes the caller with its exception, anything else with the value.
 */
class PendingContinuation(private val continuation: Continuation<Any?>) {
    fun resumeWith(result: Any?) {
        val failure = runCatching { d_2.B(result) }.exceptionOrNull()
        if (failure != null) {
            continuation.resumeWithException(failure)
        } else {
            continuation.resume(result)
        }
    }

    /** The awaited work was cancelled: the caller is cancelled too, with [cause] if given. */
    fun cancel(cause: Throwable?) {
        if (continuation is CancellableContinuation<*>) {
            continuation.cancel(cause)
        } else {
            continuation.resumeWithException(cause ?: java.util.concurrent.CancellationException())
        }
    }
}
