/*
 * Builds four fixed BillingResult values once, each a response code plus a debug message, through
 * one private helper. Callers read them as static fields instead of building their own results.
 */
package core

import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingResult

/** The billing results the connection set-up reports. */
object BillingResults {
    private fun result(code: Int, message: String): BillingResult =
        BillingResult.newBuilder().setResponseCode(code).setDebugMessage(message).build()

    @JvmStatic
    val connectionValid: BillingResult = result(BillingResponseCode.OK, "")

    /**
     * alreadyConnecting and clientClosed share DEVELOPER_ERROR, so only their debug messages tell
     * them apart.
     */
    @JvmStatic
    val alreadyConnecting: BillingResult =
        result(BillingResponseCode.DEVELOPER_ERROR, "Client is already in the process of connecting to billing service.")

    @JvmStatic
    val clientClosed: BillingResult =
        result(BillingResponseCode.DEVELOPER_ERROR, "Client was already closed and can't be reused. Please create another instance.")

    @JvmStatic
    val billingUnavailable: BillingResult =
        result(BillingResponseCode.BILLING_UNAVAILABLE, "Billing service unavailable on device.")
}
