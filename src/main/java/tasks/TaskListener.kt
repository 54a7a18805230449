package tasks

import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import config.FetchScheduler

/** Hands the finished [streamTask] to its [fetcher]; [step] is the caller's number for this step. */
class TaskListener(private val step: Int, private val fetcher: FetchScheduler, private val streamTask: Task<*>) :
    Continuation<List<Task<*>>, Unit> {
    override fun then(task: Task<List<Task<*>>>) {
        fetcher.onStreamDone(streamTask)
    }

    override fun toString() = "TaskListener(step=$step)"
}
