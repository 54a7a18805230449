/*
 * Decides whether the user owns any of the unlock products and reports that verdict through
 * initListener. initialize first asks for current purchases; only if none of them unlocks does it
 * fall back to the purchase history, and each query is awaited as a task that the billing client
 * completes. A purchase or history record unlocks when any of its product ids is in unlockSkus.
 * Product detail lookups run in coroutineScope and are cached per id, and a separate list holds
 * screens that want purchase updates.
 */
package app.billing

import android.app.Application
import android.content.pm.ApplicationInfo
import android.text.TextUtils
import android.util.Log
import app.beldanex.PurchaseUpdateListener
import app.config2.SkuDetailsResult
import app.config2.a_2
import app.config2.g_2
import app.config2.l
import app.config2.m
import app.config2.r_2
import app.config2.u_2
import app.config2.w_2
import Vc.J_2
import com.facebook.appevents.AppAccessor
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchaseHistoryRecord
import ie.G_2
import kotlinx.coroutines.Dispatchers
import ie.t0_2
import org.json.JSONArray
import org.json.JSONObject
import java.util.ArrayList
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import shared.ObjectHolder

class BillingManager(application: Application, skusForAppUnlock: ArrayList<String>, licenseKey: String) {
    val application: Application
    /** The store licence key from the app's metadata; without one the start opens no connection. */
    val licenseKey: String
    val unlockSkus: Set<String>
    /**
     * Only non-null results are stored, so a failed lookup is retried on the next call instead of
     * being remembered as missing.
     */
    protected val skuDetailsCache: ConcurrentHashMap<String?, SkuDetailsResult> =
        ConcurrentHashMap<String?, SkuDetailsResult>()

    /**
     * Declared before billingClient because that initializer passes this handler in; properties
     * initialize in textual order, so moving this below would hand the client null.
     */
    val purchaseUpdateHandler: DelegatingHandler = DelegatingHandler(this, 0)
    val billingClientHandler: BillingClientHandler = BillingClientHandler(this, 0)
    val listeners: MutableList<PurchaseUpdateListener> = ArrayList<PurchaseUpdateListener>()

    /** Until the start connects one, a client that never connected: it is not ready, nothing can be bought. */
    var billingClient: a_2 = a_2(application, purchaseUpdateHandler)

    /** Replaced (the old one cancelled) when the start opens a connection. */
    var coroutineScope: ne.e_2? = CoroutineScope(SupervisorJob())

    /**
     * initialize reads this only once a query gives a definite answer; if it is still unset then,
     * the access throws UninitializedPropertyAccessException.
     */
    lateinit var initListener: ObjectHolder

    init {
        this.application = application
        this.licenseKey = licenseKey
        // toSet copies the list, so later changes to the caller's list are not seen, and duplicate
        // ids collapse.
        this.unlockSkus = skusForAppUnlock.toSet()
    }

    /**
     * A null from either query means the step failed, so the method returns without calling
     * initListener at all. True from recent purchases is reported at once, and false falls through
     * to the history query, whose true or false is reported in turn.
     */
    suspend fun initialize() {
        val finished: Boolean? = queryRecentPurchases()
        if (finished == null) {
            return
        }
        if (finished) {
            initListener.I(true)
            return
        }
        val full_inventory: Boolean? = queryFullHistory()
        if (full_inventory != null) {
            initListener.I(full_inventory)
            return
        }
    }

    /**
     * For id "x", the first call misses the cache, builds a one-product "inapp" query, awaits it
     * and stores a non-null answer. A second call for "x" returns the stored value without
     * querying.
     */
    suspend fun querySkuDetails(c: String?): SkuDetailsResult? {
        val cachedResult = skuDetailsCache.get(c)
        if (cachedResult != null) {
            return cachedResult
        }
        // Single in-app product for the details query
        val productBuilder = E2.e_2(21, false)
        productBuilder.c = c
        productBuilder.d = "inapp"
        val qp = listOf(productBuilder.x())
        val paramsBuilder = J_2(28, false)
        paramsBuilder.M(qp)
        val f = b3.b_2(paramsBuilder)

        // Without a scope, the lookup gives up with null and caches nothing.
        val scope = coroutineScope ?: return null

        val result = G_2.g(
            scope,
            Dispatchers.IO,
            null,
            SkuDetailsCoroutine(this, f, c, null),
            2
        ).await() as SkuDetailsResult?

        if (result != null) {
            skuDetailsCache.put(c, result)
        }
        return result
    }

    suspend fun queryRecentPurchases(): Boolean? {
        val start = System.nanoTime()
        val task_result: t0_2 =
            G_2.a()


        val b = b3.b_2(0, false)
        b.c = task_result
        // In this branch and the ones below, b receives a result with an empty list instead of the
        // purchases, and task_result is then awaited at 150.
        if (!billingClient.a()) {
            val e: g_2? = w_2.l
            billingClient.g(
                u_2.a(
                    2,
                    9,
                    e
                )
            )
            b.K(e, emptyList())
        } else if (TextUtils.isEmpty("inapp")) {
            Log.w("BillingClient", "Please provide a valid product type.")
            val bad_code: g_2? = w_2.g
            billingClient.g(
                u_2.a(
                    50,
                    9,
                    bad_code
                )
            )
            b.K(bad_code, emptyList())
        } else if (billingClient.f(
                r_2(billingClient, b, 1),
                30000L,
                D2.b_2(billingClient, false, b, 14),
                billingClient.c()
            ) == null
        ) {
            val f: g_2? = billingClient.e()
            billingClient.g(
                u_2.a(
                    25,
                    9,
                    f
                )
            )
            b.K(f, emptyList())
        }
        val m1: m = task_result.await() as m
        val elapsed: Long = System.nanoTime() - start
        // Nanoseconds are divided by a million to give milliseconds, so 2,500,000 ns is logged as
        // 2.5 ms.
        val elapsedSeconds: Double = elapsed / 1000000.0
        val logger = nf.d_2.a
        logger.f("Init querying purchases (RECENT) elapsed time: $elapsedSeconds ms")

        val result: g_2 = m1.a
        // Only code 0 counts as success. Any other code returns null, so initialize stops without
        // a verdict instead of treating the user as not owning anything.
        if (result.a != 0) {
            logger.k(
                "Billing client was null or result code (${result.a}) was bad - quitting"
            )
            return null
        }

        logger.a("Query recent inventory SUCCESS")

        // Retrieve purchases list
        val purchases: MutableList<Purchase> = m1.b

        // Skip pending purchases
        val filteredPurchases: MutableList<Purchase> = ArrayList()
        for (p in purchases) {
            // A purchase whose JSON lacks "purchaseState" defaults to 1 and is therefore kept.
            if (JSONObject(p.originalJson).optInt("purchaseState", 1) != 4) {
                filteredPurchases.add(p)
            }
        }

        // A single purchase can carry several products, so every product id of every kept purchase
        // is collected before the match.
        val pass: MutableList<String?> = ArrayList<String?>()
        for (p in filteredPurchases) {
            pass.addAll(p.products)
        }

        // Check if any of the SKUs match unlockSkus.
        return pass.any { unlockSkus.contains(it) }
    }

    suspend fun queryFullHistory(): Boolean? {
        // In debuggable builds the history is never queried, and false is returned. initialize
        // then reports false whenever the recent purchases held no unlock product.
        if ((application.getApplicationInfo().flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            return false
        }
        val start = System.nanoTime()
        val task_result: t0_2 =
            G_2.a()

        val history = b3.d_2(0)
        history.c = task_result
        if (!billingClient.a()) {
            val e: g_2? = w_2.l
            billingClient.g(
                u_2.a(
                    2,
                    11,
                    e
                )
            )
            history.y(e, null)
        } else if (billingClient.f(
                r_2(
                    billingClient,
                    history,
                    2
                ), 30000L, D2.b_2(billingClient, false, history, 15), billingClient.c()
            ) == null
        ) {
            val f: g_2? = billingClient.e()
            billingClient.g(
                u_2.a(
                    25,
                    11,
                    f
                )
            )
            history.y(f, null)
        }


        // result.a carries the response code checked below, and result.b carries the records,
        // which may be null.
        val result = task_result.await() as l

        val elapsedTime = System.nanoTime() - start
        val to_ms = elapsedTime / 1000000.0
        // Log the elapsed time
        val logger = nf.d_2.a
        logger.f("Init querying purchases (FULL_HISTORY) elapsed time: $to_ms ms")

        // Check result code from the billingResult
        val responseCode = result.a.a
        if (responseCode != 0) {
            logger.k(
                "Billing client was null or result code ($responseCode) was bad - quitting"
            )
            return null
        }
        logger.a("Query full inventory SUCCESS")

        val records: MutableList<PurchaseHistoryRecord>? = result.b
        if (records == null) {
            logger.k("Purchase history record was null - quitting")
            return null
        }

        val pass = ArrayList<String>()
        for (record in records) {
            val records_skus = ArrayList<String>()
            val originalJson: JSONObject = JSONObject(record.originalJson)
            // If there's only one SKU, it will be in productId and not productIds.
            if (originalJson.has("productIds")) {
                val productIds: JSONArray? = originalJson.optJSONArray("productIds")
                if (productIds != null) {
                    for (i in 0..<productIds.length()) {
                        records_skus.add(productIds.optString(i))
                    }
                }
            } else if (originalJson.has("productId")) {
                records_skus.add(originalJson.optString("productId"))
            }
            pass.addAll(records_skus)
        }

        // Check if any of the SKUs match unlockSkus.
        return pass.any { unlockSkus.contains(it) }
    }

    fun addListener(listener: PurchaseUpdateListener) {
        // The contains check keeps each listener (by equals) at most once, so it is never notified
        // twice.
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    fun removeListener(listener: PurchaseUpdateListener) {
        // Removing a listener that was never added leaves the list unchanged.
        listeners.remove(listener)
    }

    companion object {
        /** The manager the application created, for screens that follow purchases. */
        @JvmStatic
        val instance: BillingManager get() = AppAccessor.application().getBillingManager()
    }
}
