// Stand-in for the connectivity-assistant SDK's DeviceShutdownReceiver (not served): the device shutting down.
package com.connectivityassistant.sdk.data.receiver

import android.content.Intent
import app.util2.TriggerType
import telemetry.ReceiverBase

class DeviceShutdownReceiver : ReceiverBase() {
    override val actions = listOf(Intent.ACTION_SHUTDOWN)

    override fun triggerFor(intent: Intent): TriggerType? =
        if (intent.action == Intent.ACTION_SHUTDOWN) TriggerType.DEVICE_SHUTDOWN else null
}
