package app.billing

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener

/** Hands the store's purchase updates to every listener of the billing manager (kind 0). */
class DelegatingHandler(private val manager: BillingManager, private val kind: Int) : PurchasesUpdatedListener {

    override fun onPurchasesUpdated(result: BillingResult, purchases: MutableList<Purchase>?) {
        for (listener in manager.listeners.toList()) {
            listener.onPurchasesUpdated(result, purchases)
        }
    }
}
