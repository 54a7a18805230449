/*
 * Registered as an application's lifecycle callbacks, it splits each activity's events between the
 * two trackers, and each tracker is asked itself whether to skip the activity, so one tracker may
 * exclude an activity that the other still counts.
 */
package callbacks

import android.app.Activity
import android.app.Application
import android.os.Bundle
import tracking.ActivityTracker

/**
 * Forwards the activity lifecycle to the trackers: creation and destruction to [lifeTracker],
 * start and stop (visibility) to [visibilityTracker]. Excluded activities are skipped.
 */
class ActivityLifecycleAdapter(
    private val lifeTracker: ActivityTracker,
    private val visibilityTracker: ActivityTracker,
) : Application.ActivityLifecycleCallbacks {

    /**
     * The saved state is dropped here, so the tracker learns of creation from the activity alone.
     */
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        if (!lifeTracker.isExcluded(activity)) lifeTracker.onActivityCreated(activity)
    }

    override fun onActivityStarted(activity: Activity) {
        if (!visibilityTracker.isExcluded(activity)) visibilityTracker.onActivityStarted(activity)
    }

    /**
     * Resume and pause reach neither tracker.
     */
    override fun onActivityResumed(activity: Activity) = Unit

    override fun onActivityPaused(activity: Activity) = Unit

    override fun onActivityStopped(activity: Activity) {
        if (!visibilityTracker.isExcluded(activity)) visibilityTracker.onActivityStopped(activity)
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit

    override fun onActivityDestroyed(activity: Activity) {
        if (!lifeTracker.isExcluded(activity)) lifeTracker.onActivityDestroyed(activity)
    }
}
