package app.billing

import app.config2.SkuDetailsResult
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Asks the store for the details of one product and answers with them. The last argument stands
 * for the continuation the compiled coroutine took; it is not used.
 */
class SkuDetailsCoroutine(
    private val manager: BillingManager,
    private val params: b3.b_2,
    private val productId: String?,
    unused: Any?,
) : suspend (CoroutineScope) -> Any? {

    override suspend fun invoke(scope: CoroutineScope): Any? {
        val query = params.params ?: return null
        return suspendCancellableCoroutine { continuation ->
            manager.billingClient.queryProductDetailsAsync(query) { result, details ->
                if (continuation.isActive) {
                    continuation.resume(SkuDetailsResult(result, details.toList()))
                }
            }
        }
    }
}
