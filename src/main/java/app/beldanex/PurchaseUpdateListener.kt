package app.beldanex

import android.content.Context
import com.tappx.a.A0_2

/**
 * Told by billing whether the store's purchases unlock the app. Kind 0 (the application's own
 * listener) stores the app-unlock state in the unlock repository; screens subclass it to refresh.
 */
open class PurchaseUpdateListener(@JvmField val target: Any?, @JvmField val kind: Int) {

    open fun onPurchasesUpdated(unlocked: Boolean) {
        if (kind == 0) {
            A0_2(target as Context).u(unlocked)
        }
    }
}
