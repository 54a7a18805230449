// Stand-in for the connectivity-assistant SDK's CallStateReceiver (not served): a call starting or ending.
package com.connectivityassistant.sdk.data.receiver

import android.content.Intent
import android.telephony.TelephonyManager
import app.util2.TriggerType
import telemetry.ReceiverBase

class CallStateReceiver : ReceiverBase() {
    override val actions = listOf(TelephonyManager.ACTION_PHONE_STATE_CHANGED)

    override fun triggerFor(intent: Intent): TriggerType? = when (intent.getStringExtra(TelephonyManager.EXTRA_STATE)) {
        null -> null
        TelephonyManager.EXTRA_STATE_IDLE -> TriggerType.NOT_ON_CALL
        else -> TriggerType.ON_CALL
    }
}
