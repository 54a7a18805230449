// Stand-in for the connectivity-assistant SDK's BatteryStateReceiver (not served): battery low/okay broadcasts.
package com.connectivityassistant.sdk.data.receiver

import android.content.Intent
import app.util2.TriggerType
import telemetry.ReceiverBase

class BatteryStateReceiver : ReceiverBase() {
    override val actions = listOf(Intent.ACTION_BATTERY_LOW, Intent.ACTION_BATTERY_OKAY)

    override fun triggerFor(intent: Intent): TriggerType? = when (intent.action) {
        Intent.ACTION_BATTERY_LOW -> TriggerType.BATTERY_LOW
        Intent.ACTION_BATTERY_OKAY -> TriggerType.BATTERY_OK
        else -> null
    }
}
