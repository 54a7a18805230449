package app.tasks

import android.location.Location
import com.google.android.gms.tasks.Task
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.tasks.asDeferred
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/** Bridges between the location SDK's Play services tasks and coroutines. */
object ProtocolResolver {

    @JvmStatic
    fun <T> toDeferred(task: Task<T>): Deferred<T> = task.asDeferred()

    /**
     * Waits for [task]; if the waiting coroutine is cancelled first, [onCancel] runs (for example
     * to cancel the request behind the task).
     */
    @JvmStatic
    suspend fun awaitCancellable(task: Task<*>, onCancel: (() -> Unit)?): Location? =
        if (task.isComplete) {
            task.exception?.let { throw it }
            task.result as Location?
        } else {
            suspendCancellableCoroutine { cont ->
                task.addOnCompleteListener { done ->
                    val error = done.exception
                    when {
                        done.isCanceled -> cont.cancel()
                        error != null -> cont.resumeWithException(error)
                        else -> cont.resume(done.result as Location?)
                    }
                }
                cont.invokeOnCancellation { onCancel?.invoke() }
            }
        }

    /**
     * The task's result within [waitMillis]; on timeout or failure the [fallback]'s answer.
     */
    @JvmStatic
    suspend fun awaitResult(task: Task<*>, waitMillis: Long, fallback: () -> Any?): Location? =
        runCatching { withTimeoutOrNull(waitMillis) { task.await() as Location? } }.getOrNull()
            ?: fallback() as Location?
}
