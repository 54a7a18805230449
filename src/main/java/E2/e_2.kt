package E2

import com.android.billingclient.api.QueryProductDetailsParams

/** Builder of one product of a product-details query: product id c and product type d. */
class e_2(val kind: Int, val unused: Boolean) {
    @JvmField
    var c: String? = null

    @JvmField
    var d: String? = null

    fun x(): QueryProductDetailsParams.Product = QueryProductDetailsParams.Product.newBuilder()
        .setProductId(c ?: "")
        .setProductType(d ?: "")
        .build()
}
