package b3

import com.android.billingclient.api.SkuDetailsParams

/** Builder of an SKU-details query (older store API): product type [c] and product ids [d]. */
class o_2(val kind: Int) {
    @JvmField var c: String? = null
    @JvmField var d: ArrayList<String>? = null

    @Suppress("DEPRECATION")
    fun build(): SkuDetailsParams = SkuDetailsParams.newBuilder()
        .setType(c ?: "")
        .setSkusList(d ?: arrayListOf())
        .build()
}
