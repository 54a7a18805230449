package billing

import android.app.Application
import app.beldanex.PurchaseUpdateListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import core.PlayBillingClient
import options.ClientOptions
import kotlinx.coroutines.CoroutineScope
import shared.ObjectHolder
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The application's billing connection for the app-unlock products: the store client, its
 * connection state callbacks, and the listeners told about purchase updates. Purchases count
 * only as the store reports them.
 */
class BillingModule(val application: Application?, val skus: List<String>, val licenseKey: String) {

    /** Scope of the current connection's work; replaced (the old one cancelled) on reconnect. */
    var scope: CoroutineScope? = null

    private var client: PlayBillingClient? = null

    /**
     * The store client. Until the application opens the connection (with a licence key) it is a
     * client that never connected, so it is never ready and nothing can be bought through it.
     */
    var billingClient: PlayBillingClient
        get() = client ?: PlayBillingClient(
            ClientOptions(12),
            checkNotNull(application) { "no application for billing" },
            checkNotNull(purchasesListener),
        ).also { client = it }
        set(value) {
            client = value
        }

    /** Told how the connection set-up ended. */
    var connectionCallback: ObjectHolder? = null

    private val listeners = CopyOnWriteArrayList<PurchaseUpdateListener>()

    val purchasesListener: PurchasesUpdatedListener? = PurchasesUpdatedListener { result, purchases ->
        if (result.responseCode != BillingClient.BillingResponseCode.OK || purchases == null) return@PurchasesUpdatedListener
        // Only a completed purchase of an unlock product unlocks; pending ones don't count.
        val unlocked = purchases.any { purchase ->
            purchase.purchaseState == Purchase.PurchaseState.PURCHASED && purchase.products.any { it in skus }
        }
        for (listener in listeners) listener.onPurchasesUpdated(unlocked)
    }

    val connectionListener: BillingClientStateListener = object : BillingClientStateListener {
        override fun onBillingSetupFinished(result: BillingResult) {
            connectionCallback?.onSetupFinished(result)
        }

        override fun onBillingServiceDisconnected() {
            connectionCallback?.onDisconnected()
        }
    }

    init {
        instance = this
    }

    fun addListener(listener: PurchaseUpdateListener) {
        listeners.addIfAbsent(listener)
    }

    fun removeListener(listener: PurchaseUpdateListener) {
        listeners.remove(listener)
    }

    companion object {
        /** The module the application created, for screens that follow purchases. */
        @JvmStatic
        lateinit var instance: BillingModule
            private set
    }
}
