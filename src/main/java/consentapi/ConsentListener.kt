package consentapi

import androidx.preference.PreferenceManager
import appbase.BaseApplication
import consent.ConsentManager
import consentdata.ConsentData
import java.util.Locale

/** Told by the consent flow what the user answered, for forwarding to the ad networks. */
interface ConsentListener : consent.ConsentListener {
    fun onConsentStateChanged(granted: Boolean)

    fun onGdprConsent(granted: Boolean)

    fun onConsentData(applies: Boolean, consentData: ConsentData)

    /**
     * The consent manager's answer, told as the consent flow tells it: the new state, the GDPR
     * answer, then the consent data (whether the user's country asks for consent, and the IAB TCF
     * string a consent form stored, empty without one).
     */
    override fun onConsentChanged(granted: Boolean) {
        onConsentStateChanged(granted)
        onGdprConsent(granted)
        val tcString = BaseApplication.appContext
            ?.let { PreferenceManager.getDefaultSharedPreferences(it).getString("IABTCF_TCString", null) }
        onConsentData(ConsentManager.isConsentRegion(Locale.getDefault().country), ConsentData(tcString ?: "", granted))
    }
}
