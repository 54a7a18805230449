package app.zalretix

import android.content.Context
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import de.geo.truth.components.work.GtWorker
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.guava.await

/** Puts the SDK's background work ([GtWorker]) on WorkManager. */
class GeoTruthScheduler(private val appContext: Context, private val periodMinutes: Long = 60L) {

    private fun workManager(context: Context?) = WorkManager.getInstance(context ?: appContext)

    /** Keeps one periodic run; an existing schedule stays as it is. */
    suspend fun runScheduled(context: Context?) {
        val request = PeriodicWorkRequestBuilder<GtWorker>(periodMinutes, TimeUnit.MINUTES).build()
        workManager(context)
            .enqueueUniquePeriodicWork(PERIODIC, ExistingPeriodicWorkPolicy.KEEP, request)
            .result.await()
    }

    /** One run as soon as possible, replacing a waiting one. */
    suspend fun runNow(context: Context?) {
        val request = OneTimeWorkRequestBuilder<GtWorker>().build()
        workManager(context).enqueueUniqueWork(ONCE, ExistingWorkPolicy.REPLACE, request).result.await()
    }

    /** One run after the period, unless one is already waiting. */
    suspend fun runDeferred(context: Context?) {
        val request = OneTimeWorkRequestBuilder<GtWorker>()
            .setInitialDelay(periodMinutes, TimeUnit.MINUTES)
            .build()
        workManager(context).enqueueUniqueWork(ONCE, ExistingWorkPolicy.KEEP, request).result.await()
    }

    /** Drops every scheduled run. */
    fun cancelAll(context: Context?) {
        workManager(context).cancelUniqueWork(PERIODIC)
        workManager(context).cancelUniqueWork(ONCE)
    }

    private companion object {
        const val PERIODIC = "gt-periodic-work"
        const val ONCE = "gt-once-work"
    }
}
