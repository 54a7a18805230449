package adsratio

/**
 * In-memory counters of plays and interstitials per session. The application restores them from
 * preferences at start, and app.ads4.AdRatioPersister writes them back under the same keys.
 */
object AdsRatioStats {

    /** Used when the stored list of the last five sessions is missing or unreadable. */
    @JvmStatic
    val defaultLastFiveSessions: IntArray
        get() = IntArray(SESSIONS_KEPT)

    @JvmField
    var totalSuccessfulPlays: Long = 0L

    @JvmField
    var totalInterstitials: Long = 0L

    @JvmField
    var totalSessions: Long = 0L

    @JvmField
    var currentSessionInterstitials: Int = 0

    /** Interstitials shown in each of the last five sessions, written round-robin at nextWriteIndex. */
    @JvmField
    var lastFiveSessions: IntArray = defaultLastFiveSessions

    /** Slot of lastFiveSessions that the next finished session goes to; -1 when none was stored. */
    @JvmField
    var nextWriteIndex: Int = -1

    private const val SESSIONS_KEPT = 5
}
