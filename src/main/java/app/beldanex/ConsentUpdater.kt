/*
 * Consent listener whose behaviour is chosen by an integer variant; the application registers
 * variants 0 through 6, one for each ad network's updater. Each callback switches on the variant
 * and mostly posts a task to the main thread. Variant 3 sets the GDPR flag directly on the
 * Inneractive SDK and records any thrown exception with the crash logger rather than letting it
 * propagate.
 */
package app.beldanex

import app.ads3.AdManager
import com.fyber.inneractive.sdk.external.InneractiveAdManager
import consentapi.ConsentListener
import consentdata.ConsentData
import crash.CrashLogger
import radioapp.ConsentDefaultsTask

/** Forwards consent changes; [variant] selects the behaviour. */
class ConsentUpdater(val variant: Int) : ConsentListener {

    /**
     * Ignored for every variant; only the GDPR and consent-data callbacks act.
     */
    override fun onConsentStateChanged(granted: Boolean) {
    }

    override fun onGdprConsent(granted: Boolean) {
        // Variant 0 does nothing here, and any variant outside 0..6 falls through to the defaults
        // task.
        when (variant) {
            0 -> Unit
            1 -> com.facebook.appevents.AppHelpers.runOnMainThread(ConsentResetTask(0, 4))
            2 -> {
                val error = runCatching { }.exceptionOrNull()
                if (error != null) {
                    CrashLogger.getInstance().recordException(error)
                }
            }
            3 -> {
                val error = runCatching { InneractiveAdManager.setGdprConsent(granted) }.exceptionOrNull()
                if (error != null) {
                    CrashLogger.getInstance().recordException(error)
                }
            }
            4 -> com.facebook.appevents.AppHelpers.runOnMainThread(ConsentFlagTask(granted, 0))
            5 -> {
                val error = runCatching { }.exceptionOrNull()
                if (error != null) {
                    CrashLogger.getInstance().recordException(error)
                }
            }
            6 -> com.facebook.appevents.AppHelpers.runOnMainThread(ConsentFlagTask(granted, 2))
            else -> com.facebook.appevents.AppHelpers.runOnMainThread(ConsentDefaultsTask(0, 1))
        }
    }

    override fun onConsentData(applies: Boolean, consentData: ConsentData) {
        when (variant) {
            // Only variant 0 calls AdManager directly, telling it that the consent data changed.
            0 -> {
                AdManager.onCmpChanged()
                val tcString = consentData.tcString as String
            }
            1, 2 -> Unit
            3 -> com.facebook.appevents.AppHelpers.runOnMainThread(ConsentDataTask(0, consentData))
            4 -> com.facebook.appevents.AppHelpers.runOnMainThread(ConsentDataTask(1, consentData))
            5 -> com.facebook.appevents.AppHelpers.runOnMainThread(ConsentDataTask(3, consentData))
            // Reduces the consent data to a single consent-given flag before posting it.
            6 -> {
                val consentGiven = consentData.isConsentGiven()
                com.facebook.appevents.AppHelpers.runOnMainThread(ConsentFlagTask(consentGiven, 1))
            }
            else -> com.facebook.appevents.AppHelpers.runOnMainThread(ConsentDataTask(4, consentData))
        }
    }
}
