/*
 * Runs BillingManager's startup unlock check against a billing client supplied by each test and
 * asserts the unlock state read back afterwards. With no client supplied, the app stays locked. An
 * unlock product in the purchased state unlocks the app. The same product with a different
 * purchase state does not, even when the purchase history is empty.
 */
package app.billing

import app.config2.a_2
import app.config2.g_2
import com.android.billingclient.api.Purchase
import com.tappx.a.A0_2
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import radioapp.BillingSkus
import shared.ObjectHolder

@RunWith(RobolectricTestRunner::class)
class BillingUnlockTest {
    private val app = RuntimeEnvironment.getApplication()

    /** The unlock check the start runs once the store connects (with the start's listener), on the test's store. */
    private fun unlockedAfterCheck(client: (BillingManager) -> a_2?): Boolean {
        val manager = BillingManager(app, BillingSkus.skusForAppUnlock, "")
        // When the supplier returns null, the manager keeps the client it built itself, which is
        // the no-store case.
        client(manager)?.let { manager.billingClient = it }
        manager.initListener = ObjectHolder(app, 15)
        // initialize is a suspend function, so runBlocking waits for the whole check to finish
        // before the result is read.
        runBlocking { manager.initialize() }
        return A0_2(app).t()
    }

    @Test
    fun withoutTheStoreTheAppStaysLocked() {
        assertFalse(unlockedAfterCheck { null })
    }

    @Test
    fun aPurchasedUnlockSkuUnlocks() {
        assertTrue(unlockedAfterCheck {
            object : a_2(app, it.purchaseUpdateHandler) {
                override fun a() = true
                override fun queryPurchases(listener: b3.b_2) {
                    // The purchase JSON names the unlock product with purchaseState 0 and a token,
                    // and the empty signature is not checked here.
                    val purchase = Purchase("""{"productId":"pro_upgrade","purchaseState":0,"purchaseToken":"t"}""", "")
                    listener.K(g_2(0, ""), listOf(purchase))
                }
            }
        })
    }

    @Test
    fun aPendingPurchaseDoesNotUnlock() {
        assertFalse(unlockedAfterCheck {
            object : a_2(app, it.purchaseUpdateHandler) {
                override fun a() = true
                override fun queryPurchases(listener: b3.b_2) {
                    // The only difference from the unlocking test is purchaseState 4 instead of 0,
                    // and this state must not unlock.
                    val purchase = Purchase("""{"productId":"pro_upgrade","purchaseState":4,"purchaseToken":"t"}""", "")
                    listener.K(g_2(0, ""), listOf(purchase))
                }
                /**
                 * The history query also returns an empty list, so the history cannot unlock the
                 * app either.
                 */
                override fun queryHistory(listener: b3.d_2) = listener.y(g_2(0, ""), emptyList())
            }
        })
    }
}
