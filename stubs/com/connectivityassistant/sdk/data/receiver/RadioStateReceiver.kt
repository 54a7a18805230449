// Stand-in for the connectivity-assistant SDK's RadioStateReceiver (not served): the network connecting or dropping.
package com.connectivityassistant.sdk.data.receiver

import android.content.Intent
import android.net.ConnectivityManager
import app.util2.TriggerType
import telemetry.ReceiverBase

class RadioStateReceiver : ReceiverBase() {
    override val actions = listOf(ConnectivityManager.CONNECTIVITY_ACTION)

    override fun triggerFor(intent: Intent): TriggerType? =
        if (intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false)) TriggerType.NETWORK_DISCONNECTED
        else TriggerType.NETWORK_CONNECTED
}
