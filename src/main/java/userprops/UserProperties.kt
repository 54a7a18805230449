package userprops

import trackers.AnalyticsTracker

/** Sets a user property on every tracker, so later events are segmented by it. */
object UserProperties {

    @JvmStatic
    fun setProperty(name: String, value: String?, trackers: List<AnalyticsTracker>) {
        for (tracker in trackers) {
            tracker.setUserProperty(name, value)
        }
    }

    @JvmStatic
    fun set(name: String, value: String?, trackers: List<AnalyticsTracker>) =
        setProperty(name, value, trackers)
}
