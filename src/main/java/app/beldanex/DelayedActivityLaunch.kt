package app.beldanex

import android.app.Activity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import tasks.ActivityTask

/**
 * Waits the given number of seconds, posts the activity task and cancels the pending job.
 */
internal suspend fun CoroutineScope.delayedActivityLaunch(
    delaySeconds: Int,
    pendingJobQueue: PendingJobHolder,
    activity: Activity
) {
    // For example, 3 becomes 3000 ms. The multiplication is done in Long, so large second counts
    // do not overflow Int.
    delay(delaySeconds * 1000L)
    // If the scope was cancelled, stops here before posting the task.
    ensureActive()
    com.facebook.appevents.AppHelpers.runOnMainThread(ActivityTask(11, activity, pendingJobQueue))
    // The job is cancelled and cleared only after the task is posted.
    if (pendingJobQueue.job != null) {
        pendingJobQueue.job?.cancel(null)
        pendingJobQueue.job = null
    }
}
