// Stand-in for the connectivity-assistant SDK's PowerStateReceiver (not served): charger plugged in or out.
package com.connectivityassistant.sdk.data.receiver

import android.content.Intent
import app.util2.TriggerType
import telemetry.ReceiverBase

class PowerStateReceiver : ReceiverBase() {
    override val actions = listOf(Intent.ACTION_POWER_CONNECTED, Intent.ACTION_POWER_DISCONNECTED)

    override fun triggerFor(intent: Intent): TriggerType? = when (intent.action) {
        Intent.ACTION_POWER_CONNECTED -> TriggerType.POWER_CONNECTED
        Intent.ACTION_POWER_DISCONNECTED -> TriggerType.POWER_DISCONNECTED
        else -> null
    }
}
