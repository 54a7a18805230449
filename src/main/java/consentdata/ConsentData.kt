package consentdata

/** The user's consent as the consent form stored it: the IAB TCF string and the overall answer. */
class ConsentData(val tcString: String?, private val consentGiven: Boolean) {
    fun isConsentGiven(): Boolean = consentGiven
}
