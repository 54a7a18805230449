package telemetry

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import app.util2.TriggerType

/** A receiver that turns system broadcasts into the SDK's task triggers and keeps the latest one. */
abstract class ReceiverBase : BroadcastReceiver() {
    /** The broadcast actions listened to. */
    abstract val actions: List<String>

    /** The trigger an intent stands for, or null when it says nothing the SDK uses. */
    abstract fun triggerFor(intent: Intent): TriggerType?

    @Volatile
    var lastTrigger: TriggerType? = null
        private set

    override fun onReceive(context: Context, intent: Intent) {
        triggerFor(intent)?.let { lastTrigger = it }
    }

    fun register(context: Context) {
        context.registerReceiver(this, IntentFilter().apply { actions.forEach { addAction(it) } })
    }

    /** Whether [type] is the state the last broadcast left, as task triggers ask. */
    fun isActive(type: TriggerType) = lastTrigger == type
}
