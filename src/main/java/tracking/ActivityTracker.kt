package tracking

import android.app.Activity

/** Follows the app's activities; activities of an excluded class are not counted. */
interface ActivityTracker {
    var excludedActivities: List<Class<*>>

    fun onActivityCreated(activity: Activity)
    fun onActivityStarted(activity: Activity)
    fun onActivityStopped(activity: Activity)
    fun onActivityDestroyed(activity: Activity)

    fun isExcluded(activity: Activity): Boolean =
        excludedActivities.any { it.isInstance(activity) }
}
