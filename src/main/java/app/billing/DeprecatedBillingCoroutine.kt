package app.billing

import android.app.Activity
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.SkuDetails
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/**
 * Buys through the older SKU API, for stores without product details: queries the SKUs of
 * [params] and opens the purchase screen for the first one found. The last argument stands for the
 * continuation the compiled coroutine took; it is not used.
 */
@Suppress("DEPRECATION")
class DeprecatedBillingCoroutine(
    private val manager: BillingManager,
    private val params: b3.o_2,
    private val activity: Activity,
    unused: Any?,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val client = manager.billingClient.client
        val skus: List<SkuDetails> = suspendCancellableCoroutine { continuation ->
            client.querySkuDetailsAsync(params.build()) { result, list ->
                if (continuation.isActive) {
                    continuation.resume(if (result.responseCode == BillingClient.BillingResponseCode.OK) list.orEmpty() else emptyList())
                }
            }
        }
        val sku = skus.firstOrNull() ?: return
        val flow = BillingFlowParams.newBuilder().setSkuDetails(sku).build()
        withContext(Dispatchers.Main) { manager.billingClient.launchBillingFlow(activity, flow) }
    }
}
