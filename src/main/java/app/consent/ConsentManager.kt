package app.consent

/** The preferences screen's name for the consent manager. */
typealias ConsentManager = consent.ConsentManager
