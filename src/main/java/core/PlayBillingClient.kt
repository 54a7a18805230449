package core

import android.content.Context
import android.content.ServiceConnection
import android.os.IBinder
import android.util.Log
import com.android.billingclient.api.PurchasesUpdatedListener
import options.ClientOptions

/**
 * The application's connection to the store's billing service. The application binds it; the
 * state says where the connection is: 0 disconnected, 1 connecting, 2 connected, 3 closed.
 */
class PlayBillingClient(
    val options: ClientOptions,
    val context: Context,
    val purchasesListener: PurchasesUpdatedListener,
) {
    @Volatile
    var connectionState: Int = 0

    lateinit var serviceConnection: ServiceConnection

    /** The bound service, while connected. */
    @Volatile
    var service: IBinder? = null

    val libraryVersion: String = LIBRARY_VERSION

    /** Logged calls, newest last. */
    val log: MutableList<String> = ArrayList()

    fun isReady(): Boolean = connectionState == 2 && service != null

    fun logSuccess(entry: String) {
        synchronized(log) { log.add(entry) }
        Log.v(TAG, entry)
    }

    fun logFailure(entry: String) {
        synchronized(log) { log.add(entry) }
        Log.w(TAG, entry)
    }

    companion object {
        private const val TAG = "BillingClient"
        const val LIBRARY_VERSION = "7.1.1"
    }
}
