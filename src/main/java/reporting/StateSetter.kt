package reporting

import usage.AppUsageTrackerModule

/** Kind 17: the session count of the app's usage tracker, which gates the app-open ad. */
class StateSetter(private val target: Any, private val kind: Int) {
    fun sessionCount(): Int = (target as AppUsageTrackerModule).getSessionCount()
}
