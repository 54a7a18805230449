package app.consent

/** The preferences screen's name for a consent request callback. */
typealias ConsentListener = consent.ConsentCallback
