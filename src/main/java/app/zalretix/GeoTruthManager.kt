package app.zalretix

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.location.Location
import app.platform.LocationPlatform
import com.google.android.gms.location.Priority
import de.geo.truth.components.receiver.UpdateReceiver
import de.geo.truth.components.room.GtDatabase
import flow.LocationFlow
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren

/**
 * The SDK runtime for a valid configuration: schedules its background work, fetches a location
 * on each run and keeps what it collects until it is sent.
 */
class GeoTruthManager(val context: Context, val config: GeoTruthConfig) : GeoTruthApi {

    private val job = SupervisorJob()
    val prefs = GeoTruthPrefs(context.getSharedPreferences("de-prefs-filename", Context.MODE_PRIVATE))
    val repository = LocationRepository(NullFusedLocationApi(), LocationPlatform(context))
    val scheduler = GeoTruthScheduler(context)
    val storage = LocationFlow()

    /** Schedules the periodic work and asks for background updates delivered to [UpdateReceiver]. */
    override suspend fun onStart(): Any? {
        scheduler.runScheduled(context)
        runCatching { repository.requestPendingIntent(UPDATES_REQUEST, updatesIntent(), true) }
            .onFailure(ErrorHandler::handle)
        return Unit
    }

    private fun updatesIntent(): PendingIntent =
        PendingIntent.getBroadcast(
            context,
            0,
            Intent(context, UpdateReceiver::class.java),
            // Mutable: the location services add the fixes to the intent.
            PendingIntent.FLAG_UPDATE_CURRENT or (if (Build.VERSION.SDK_INT >= 31) PendingIntent.FLAG_MUTABLE else 0),
        )

    override suspend fun onLocation(location: Location): Any? {
        repository.updateLastLocation(listOf(location))
        storage.offer(location)
        GtDatabase.get(context).insert(location)
        return Unit
    }

    @Suppress("UNCHECKED_CAST")
    override fun onWork(continuation: WorkerContinuation): Any? =
        (suspend { work() }).startCoroutineUninterceptedOrReturn(continuation as Continuation<Unit>)

    /** One background run: a location no older than the period, stored when there is one. */
    suspend fun work() {
        val location = repository.fetchLocation(MAX_AGE_MILLIS, Priority.PRIORITY_BALANCED_POWER_ACCURACY, TIMEOUT_MILLIS)
        if (location != null) sendLocation(location)
    }

    override fun getJobHandle(): Job = job

    override fun onStop() {
        job.cancelChildren()
        scheduler.cancelAll(context)
        runCatching { repository.cancelPendingIntent(updatesIntent()) }.onFailure(ErrorHandler::handle)
    }

    companion object {
        const val MAX_AGE_MILLIS = 60 * 60_000L
        const val TIMEOUT_MILLIS = 30_000L

        /** Background updates: balanced power, at most every 15 minutes or 500 m. */
        val UPDATES_REQUEST = LocationRequestParams(15 * 60_000L, 500f, Priority.PRIORITY_BALANCED_POWER_ACCURACY, 15 * 60_000L, null, null)

        /** The runtime of this process, once made by [GtRuntimeProvider]. */
        @JvmField
        @Volatile
        var runtime: GeoTruthApi? = null

        /** Stops [manager] and forgets everything it stored. */
        @JvmStatic
        suspend fun disableAndReset(manager: GeoTruthManager) {
            manager.onStop()
            manager.prefs.clear()
            GtDatabase.get(manager.context).clear()
            if (runtime === manager) runtime = null
        }
    }
}
