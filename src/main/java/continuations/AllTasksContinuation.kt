package continuations

import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import config.FetchScheduler

/**
 * Runs after the id and token requests ended: opens the stream with both, or fails with the
 * first request's error. [step] is the caller's number for this step, kept for logs.
 */
class AllTasksContinuation(
    private val fetcher: FetchScheduler,
    private val idTask: Task<String>,
    private val tokenTask: Task<String>,
    private val step: Int,
) : Continuation<List<Task<*>>, Task<Any?>> {
    override fun then(task: Task<List<Task<*>>>): Task<Any?> {
        val failed = listOf(idTask, tokenTask).firstOrNull { !it.isSuccessful }
        if (failed != null) {
            return Tasks.forException(
                IllegalStateException("Step $step: installation ${if (failed === idTask) "id" else "token"} unavailable", failed.exception)
            )
        }
        return fetcher.openStream(idTask.result, tokenTask.result)
    }
}
