package app.beldanex

import android.content.Context
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.tappx.a.A0_2

/**
 * Told by billing when the store reports new or changed purchases. Kind 0 (the application's own
 * listener) stores the app-unlock state in the unlock repository; screens subclass it to refresh.
 */
open class PurchaseUpdateListener(@JvmField val target: Any?, @JvmField val kind: Int) {

    open fun onPurchasesUpdated(result: BillingResult, purchases: List<Purchase>?) {
        if (result.responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
            onPurchasesUpdated(purchases.any { it.purchaseState == Purchase.PurchaseState.PURCHASED })
        }
    }

    open fun onPurchasesUpdated(unlocked: Boolean) {
        if (kind == 0) {
            A0_2(target as Context).u(unlocked)
        }
    }
}
