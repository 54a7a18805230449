package app.beldanex

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase

/** Told when the store reports new or changed purchases. */
interface PurchaseUpdateListener {
    fun onPurchasesUpdated(result: BillingResult, purchases: List<Purchase>?)
}
