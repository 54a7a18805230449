package consentapi

import consentdata.ConsentData

/** Told by the consent flow what the user answered, for forwarding to the ad networks. */
interface ConsentListener {
    fun onConsentStateChanged(granted: Boolean)

    fun onGdprConsent(granted: Boolean)

    fun onConsentData(applies: Boolean, consentData: ConsentData)
}
