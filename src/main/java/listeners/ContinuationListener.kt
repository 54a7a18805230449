package listeners

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import kotlinx.coroutines.CancellableContinuation
import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Resumes a suspended caller with the outcome of a Play services task: its result, its
 * exception, or a cancellation.
 */
class ContinuationListener<T>(val continuation: CancellableContinuation<T>, val kind: Int) : OnCompleteListener<T> {
    override fun onComplete(task: Task<T>) {
        val exception = task.exception
        when {
            exception != null -> continuation.resumeWithException(exception)
            task.isCanceled -> continuation.cancel(CancellationException("Task $task was cancelled normally."))
            else -> continuation.resume(task.result)
        }
    }
}
