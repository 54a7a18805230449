package core

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import com.android.billingclient.api.BillingClientStateListener

/** Follows the bound billing service: connected reports a ready client, a lost service a disconnect. */
class BillingServiceConnection(
    private val client: PlayBillingClient,
    private val listener: BillingClientStateListener,
) : ServiceConnection {

    override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
        client.service = binder
        client.connectionState = 2
        client.logSuccess(BillingLogs.successEntry(6))
        listener.onBillingSetupFinished(BillingResults.connectionValid)
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        client.service = null
        client.connectionState = 0
        listener.onBillingServiceDisconnected()
    }
}
