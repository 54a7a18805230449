package privacy

/** Another name of the consent manager. */
typealias ConsentManager = consent.ConsentManager
