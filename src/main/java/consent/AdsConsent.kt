package consent

/** What ad requests need to know about the user's consent. */
interface AdsConsent {
    /** True when requests must be non-personalised; null while the user has not answered. */
    fun nonPersonalizedAds(): Boolean?

    /** Brings the stored consent up to date, dropping an answer that has expired. */
    suspend fun updateConsentForm()
}
