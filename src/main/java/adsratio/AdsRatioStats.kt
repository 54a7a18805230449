package adsratio

/**
 * Plays and interstitials counters, read back at start from the pref_ads_ratio_* preferences
 * and reported as user properties.
 */
object AdsRatioStats {
    var totalSuccessfulPlays: Long = 0L
    var totalInterstitials: Long = 0L
    var totalSessions: Long = 0L
    var currentSessionInterstitials: Int = 0

    /** Interstitials shown in each of the last five sessions (a ring, see [nextWriteIndex]). */
    @JvmField
    val defaultLastFiveSessions: IntArray = IntArray(5)
    var lastFiveSessions: IntArray = defaultLastFiveSessions.copyOf()

    /** Ring slot the next finished session is written to; -1 when none was stored. */
    var nextWriteIndex: Int = -1
}
