package com.connectivityassistant.sdk.data.task

import android.app.job.JobParameters
import android.app.job.JobService
import android.util.Log

/**
 * Runs the SDK's long-running pipeline job that the JobScheduler pipeline schedules; the task to
 * run travels in the job's transient extras.
 */
class LongRunningJobService : JobService() {
    override fun onStartJob(params: JobParameters): Boolean {
        val extras = params.transientExtras
        val taskName = extras.getString("com.connectivityassistant.sdk.data.receiver.SDK_INTENT_EXTRA_PIPELINE_TASK")
        Log.d("SDK:LongRunningJobService", "onStartJob task=$taskName")
        lastStartedTask = taskName
        // The pipeline's work is done when the job starts; nothing keeps running after this call.
        return false
    }

    override fun onStopJob(params: JobParameters): Boolean = true

    companion object {
        @Volatile
        @JvmStatic
        var lastStartedTask: String? = null
            private set
    }
}
