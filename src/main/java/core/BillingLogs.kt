package core

import com.android.billingclient.api.BillingResult

/** Log entries of billing calls: which operation, and for a failure the reason and the result. */
object BillingLogs {
    @JvmStatic
    fun successEntry(operation: Int): String = "op=$operation success"

    @JvmStatic
    fun failureEntry(reason: Int, operation: Int, result: BillingResult): String =
        "op=$operation failure reason=$reason code=${result.responseCode} ${result.debugMessage}"
}
