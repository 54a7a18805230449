package core

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import app.config2.a_2
import com.android.billingclient.api.BillingClientStateListener

/**
 * Follows the bound billing service: once the store's service answers, the served client connects
 * and reports its set-up to the listener; a lost service is a disconnect.
 */
class BillingServiceConnection(
    private val client: a_2,
    private val listener: BillingClientStateListener,
) : ServiceConnection {

    override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
        client.connectionState = 2
        client.logSuccess(BillingLogs.successEntry(6))
        client.startConnection(listener)
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        client.connectionState = 0
        listener.onBillingServiceDisconnected()
    }
}
