package b3

import Vc.J_2
import app.config2.g_2
import app.config2.m
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryProductDetailsParams
import kotlinx.coroutines.CompletableDeferred

/**
 * Two roles: built from a J_2 product list it holds the params of a product-details query; built
 * with a kind it is the listener of a purchases query, which completes c with the answer.
 */
class b_2 private constructor(val kind: Int, val params: QueryProductDetailsParams?) {

    @JvmField
    var c: CompletableDeferred<Any?>? = null

    constructor(products: J_2) : this(-1, QueryProductDetailsParams.newBuilder()
        .setProductList(products.products.filterIsInstance<QueryProductDetailsParams.Product>())
        .build())

    constructor(kind: Int, unused: Boolean) : this(kind, null)

    /** Completes c with the answer; the list is copied so later changes of the caller's list don't leak in. */
    fun K(result: g_2?, purchases: List<Purchase>) {
        c?.complete(m(result ?: app.config2.w_2.l, purchases.toMutableList()))
    }
}
