package app.billing

import Vc.J_2
import app.config2.a_2
import app.config2.g_2
import com.android.billingclient.api.Purchase
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BillingUnlockTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun manager(client: (BillingManager) -> a_2): Pair<BillingManager, J_2> {
        val manager = BillingManager(app, arrayListOf("remove_ads"), "app")
        manager.billingClient = client(manager)
        val listener = J_2(0, false)
        manager.initListener = listener
        return manager to listener
    }

    @Test
    fun withoutTheStoreTheAppStaysLocked() {
        val (manager, listener) = manager { a_2(app, DelegatingHandler(it, 0)) }
        runBlocking { manager.initialize() }
        assertNull(listener.unlocked)
    }

    @Test
    fun aPurchasedUnlockSkuUnlocks() {
        val (manager, listener) = manager {
            object : a_2(app, DelegatingHandler(it, 0)) {
                override fun a() = true
                override fun queryPurchases(listener: b3.b_2) {
                    val purchase = Purchase("""{"productId":"remove_ads","purchaseState":0,"purchaseToken":"t"}""", "")
                    listener.K(g_2(0, ""), listOf(purchase))
                }
            }
        }
        runBlocking { manager.initialize() }
        assertEquals(true, listener.unlocked)
    }

    @Test
    fun aPendingPurchaseDoesNotUnlock() {
        val (manager, listener) = manager {
            object : a_2(app, DelegatingHandler(it, 0)) {
                override fun a() = true
                override fun queryPurchases(listener: b3.b_2) {
                    val purchase = Purchase("""{"productId":"remove_ads","purchaseState":4,"purchaseToken":"t"}""", "")
                    listener.K(g_2(0, ""), listOf(purchase))
                }
                override fun queryHistory(listener: b3.d_2) = listener.y(g_2(0, ""), emptyList())
            }
        }
        runBlocking { manager.initialize() }
        assertEquals(false, listener.unlocked)
    }
}
