/*
 * Declares the telephony reads the SDK relies on: per-subscription SIM facts, a check of which
 * reads the platform level allows, and a TelephonyManager wrapper. In the wrapper, each
 * TelephonyManager read goes through one helper that passes an exception to the injected handler
 * and returns null instead.
 */
package sdk

import android.telephony.TelephonyManager
import device.DeviceSdk
import repository.SdkRepository

/** SIM subscription facts, per subscription id. */
interface TelephonySubscriptions {
    fun getMccMncJson(): String
    fun getMccMnc(subscriptionId: Int): String?
    fun getMccMncForSubscription(subscriptionId: Int): String?
    fun getCarrierName(subscriptionId: Int): String?
    fun getDisplayName(subscriptionId: Int): String?
    fun getCardId(subscriptionId: Int): Int?
    fun isEmbedded(subscriptionId: Int): Boolean?
    fun getSubscriptionId(subscriptionId: Int): Int?
    fun getSimSlotIndex(subscriptionId: Int): Int?
    fun getDataRoaming(subscriptionId: Int): Int?
    fun getActiveSubscriptionIds(): List<Int>
    fun isDefaultDataSubscription(subscriptionId: Int): Boolean
    fun isDefaultSmsSubscription(subscriptionId: Int): Boolean
    fun isDefaultVoiceSubscription(subscriptionId: Int): Boolean
    fun getDefaultSubscriptionIdMatch(subscriptionId: Int): Boolean
    fun getCachedValue(): Int?
    fun getAppStandbyBucket(): Int?
}

/** Which telephony reads this device allows. */
class TelephonySupport(private val deviceSdk: DeviceSdk) {
    /**
     * Display info needs platform level R or later. Cell info requests need Q or later, as the
     * device SDK reports it.
     */
    fun supportsDisplayInfo(): Boolean = deviceSdk.isAtLeastR()
    fun supportsCellInfoRequest(): Boolean = deviceSdk.isAtLeastQ()
}

/** A TelephonyManager whose reads never throw: a failing read is reported and answered with null. */
class TelephonyManagerWrapper(
    private val telephonyManager: TelephonyManager,
    private val deviceSdk: DeviceSdk,
    private val permissionChecker: SdkRepository,
    private val telephonySupport: TelephonySupport,
    private val systemRepository: SdkRepository,
    private val exceptionHandler: Thread.UncaughtExceptionHandler,
) {
    /**
     * Catches Exception only, so an Error still propagates. The failure goes to the injected
     * handler along with the current thread, then null is returned, so callers cannot tell a
     * failed read from a null value.
     */
    private inline fun <T> safely(block: () -> T): T? = try {
        block()
    } catch (e: Exception) {
        exceptionHandler.uncaughtException(Thread.currentThread(), e)
        null
    }

    fun networkOperator(): String? = safely { telephonyManager.networkOperator }

    fun simOperator(): String? = safely { telephonyManager.simOperator }

    /**
     * The permission is checked outside safely, so a missing phone permission gives null without
     * reaching the handler. Below N the older networkType is read instead of dataNetworkType.
     */
    @Suppress("DEPRECATION", "MissingPermission")
    fun dataNetworkType(): Int? =
        if (!permissionChecker.hasPhonePermission()) null
        else safely { if (deviceSdk.isAtLeastN()) telephonyManager.dataNetworkType else telephonyManager.networkType }
}
