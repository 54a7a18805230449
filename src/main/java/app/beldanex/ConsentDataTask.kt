package app.beldanex

import com.fyber.inneractive.sdk.external.InneractiveAdManager
import consentdata.ConsentData

/**
 * Gives ad network slot [network] the user's TCF consent string. Slot 0 is Fyber, whose SDK
 * takes it directly.
 */
class ConsentDataTask(private val network: Int, private val consentData: ConsentData) : Runnable {
    override fun run() {
        NetworkConsentStore.putString(network, consentData.tcString)
        if (network == 0) {
            val tcString = consentData.tcString
            if (tcString.isNullOrEmpty()) InneractiveAdManager.clearGdprConsentData()
            else InneractiveAdManager.setGdprConsentString(tcString)
        }
    }
}
