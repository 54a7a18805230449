package de.geo.truth.components.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import app.zalretix.ContextUpdateAction
import app.zalretix.ReceiverCoroutine
import com.google.android.gms.location.LocationResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/** Receives the location updates requested with a PendingIntent (fused or platform). */
class UpdateReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val pending = goAsync()
        scope.launch(block = ReceiverCoroutine(this, intent, context.applicationContext))
            .invokeOnCompletion { pending.finish() }
    }

    /** Hands every location in [intent] to [action], oldest first. */
    suspend fun handleIntent(intent: Intent, action: ContextUpdateAction) {
        val locations: List<Location> =
            LocationResult.extractResult(intent)?.locations
                ?: listOfNotNull(intent.getParcelableExtra(LocationManager.KEY_LOCATION_CHANGED) as Location?)
        for (location in locations.sortedBy { it.time }) {
            action.invoke(location)
        }
    }

    private companion object {
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    }
}
