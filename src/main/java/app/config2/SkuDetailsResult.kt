/*
 * Holds a billing result together with its SKU details list, which may be null.
 */
package app.config2

import com.android.billingclient.api.BillingResult

data class SkuDetailsResult(
    val billingResult: BillingResult,
    val skuDetailsList: List<Any?>?
)
