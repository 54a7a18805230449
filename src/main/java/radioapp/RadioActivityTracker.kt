package radioapp

import android.app.Activity
import com.tordato.beldanex.BeldaNexApplication
import tracking.ActivityTracker
import java.lang.ref.WeakReference

/**
 * The app's activity tracker: which of its screens are alive and how many are visible, so the
 * application knows whether the user is in the app.
 */
class RadioActivityTracker(private val application: BeldaNexApplication) : ActivityTracker {

    override var excludedActivities: List<Class<*>> = emptyList()

    private val alive = ArrayList<WeakReference<Activity>>()

    @Volatile
    var visibleCount: Int = 0
        private set

    /** The newest screen still alive, or null. */
    val currentActivity: Activity?
        @Synchronized get() = alive.lastOrNull { it.get() != null }?.get()

    @Synchronized
    override fun onActivityCreated(activity: Activity) {
        alive.removeAll { it.get() == null }
        alive.add(WeakReference(activity))
    }

    override fun onActivityStarted(activity: Activity) {
        visibleCount += 1
    }

    override fun onActivityStopped(activity: Activity) {
        visibleCount = (visibleCount - 1).coerceAtLeast(0)
    }

    @Synchronized
    override fun onActivityDestroyed(activity: Activity) {
        alive.removeAll { it.get() == null || it.get() === activity }
    }
}
