package app.billing

import android.util.Log
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import kotlinx.coroutines.launch

/**
 * Connection listener of the billing manager (kind 0): once the store is connected, the unlock
 * check runs in the manager's scope. A failed or lost connection reports nothing, so the app
 * stays locked.
 */
class BillingClientHandler(private val manager: BillingManager, private val kind: Int) : BillingClientStateListener {

    override fun onBillingSetupFinished(result: BillingResult) {
        if (result.responseCode != BillingClient.BillingResponseCode.OK) {
            Log.w("Billing", "Billing setup failed: ${result.responseCode} ${result.debugMessage}")
            return
        }
        manager.coroutineScope?.launch { manager.initialize() }
    }

    override fun onBillingServiceDisconnected() {
        Log.w("Billing", "Billing service disconnected")
    }
}
