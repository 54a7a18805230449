package app.billing

import android.app.Activity
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.ProductDetails
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/**
 * Buys the products of [params]: asks the store for their details, then opens the store's purchase
 * screen over [activity]. Nothing opens when the store knows none of them. The last argument stands
 * for the continuation the compiled coroutine took; it is not used.
 */
class BillingLaunchCoroutine(
    private val manager: BillingManager,
    private val params: b3.b_2,
    private val activity: Activity,
    unused: Any?,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val query = params.params ?: return
        val client = manager.billingClient
        val details: List<ProductDetails> = suspendCancellableCoroutine { continuation ->
            client.queryProductDetailsAsync(query) { result, list ->
                if (continuation.isActive) {
                    continuation.resume(if (result.responseCode == BillingClient.BillingResponseCode.OK) list else emptyList())
                }
            }
        }
        if (details.isEmpty()) return
        val flow = BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(details.map { BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(it).build() })
            .build()
        // The store's screen must be opened from the main thread.
        withContext(Dispatchers.Main) { client.launchBillingFlow(activity, flow) }
    }
}
