package analytics

import android.os.Bundle
import trackers.AnalyticsTracker

/** Logs a named analytics event, with optional parameters, to every tracker given. */
object AnalyticsEvents {

    @JvmStatic
    fun logEvent(params: Bundle?, name: String, trackers: List<AnalyticsTracker>) {
        for (tracker in trackers) {
            tracker.logEvent(name, params)
        }
    }

    /** The same as [logEvent], under the name some screens use. */
    @JvmStatic
    fun track(params: Bundle?, name: String, trackers: List<AnalyticsTracker>) =
        logEvent(params, name, trackers)
}
