package app.service

import android.app.Service
import android.app.job.JobParameters
import android.app.job.JobService
import android.content.Intent
import android.os.Bundle
import android.os.IBinder
import app.scheduling.RescheduleTasksCommand
import app.util2.SdkContainer
import app.util2.SdkLogger
import app.util2.TaskBundles
import app.util2.TaskType

/** Runs the task that a service's or job's extras name, on the SDK's executor. */
internal object SdkTaskRunner {
    /** False when the extras name no task; otherwise [done] follows once the task has run. */
    fun run(extras: Bundle?, done: () -> Unit): Boolean {
        val type = TaskBundles.getTaskType(extras) ?: return false
        val settings = SdkContainer.settings
        val command = when (type) {
            TaskType.INITIALISE_TASKS -> RescheduleTasksCommand(settings)
        }
        settings.getExecutor().execute {
            try {
                command.run()
            } catch (e: RuntimeException) {
                SdkLogger.error("SdkTaskRunner", "$type failed", e)
            } finally {
                done()
            }
        }
        return true
    }
}

/** The SDK's task service for devices without JobScheduler: runs the task, then stops. */
class SdkTaskService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (!SdkTaskRunner.run(intent?.extras) { stopSelf(startId) }) {
            stopSelf(startId)
        }
        return START_NOT_STICKY
    }
}

/** The SDK's task job: runs the task its extras name. */
class SdkTaskJobService : JobService() {
    override fun onStartJob(params: JobParameters): Boolean =
        SdkTaskRunner.run(Bundle(params.extras)) { jobFinished(params, false) }

    override fun onStopJob(params: JobParameters): Boolean = true
}
