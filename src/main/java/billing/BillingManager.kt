package billing

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.QueryProductDetailsParams
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet

/**
 * The in-app purchase side of the events SDK: knows the product ids the app sold and keeps their
 * details, so purchases can be logged with price and currency.
 */
class BillingManager(private val client: BillingClient) {
    @JvmField
    val productIds = CopyOnWriteArraySet<String>()

    @JvmField
    val productDetails = ConcurrentHashMap<String, ProductDetails>()

    /** Looks the products up (in-app and subscriptions), keeps what comes back, then runs [then]. */
    fun queryPurchaseDetails(ids: List<*>, then: Runnable) {
        val products = ids.filterIsInstance<String>().flatMap { id ->
            listOf(BillingClient.ProductType.INAPP, BillingClient.ProductType.SUBS).map {
                QueryProductDetailsParams.Product.newBuilder().setProductId(id).setProductType(it).build()
            }
        }
        if (products.isEmpty() || !client.isReady) {
            then.run()
            return
        }
        client.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder().setProductList(products).build()) { result, details ->
            if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                details.forEach { productDetails[it.productId] = it }
            }
            then.run()
        }
    }
}
