package shared

import com.android.billingclient.api.BillingResult
import crash.CrashLogger

/**
 * Merged callback holder; the kind picks the role. Kind 15 is the application's billing
 * connection callback: it records how the set-up ended and whether the store answers.
 */
class ObjectHolder(@JvmField val target: Any?, @JvmField val kind: Int) {

    /** The last set-up result, or null before the first. */
    @Volatile
    var lastResult: BillingResult? = null
        private set

    fun onSetupFinished(result: BillingResult) {
        lastResult = result
        CrashLogger.getInstance().log("billing set-up: code=${result.responseCode} ${result.debugMessage}")
    }

    fun onDisconnected() {
        lastResult = null
        CrashLogger.getInstance().log("billing service disconnected")
    }
}
