package consent

/** The application's name for the consent manager. */
typealias AdsConsentManager = ConsentManager
