package app.beldanex

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.lang.ref.WeakReference

/**
 * Keeps the activity in front, so a consent form (which needs an activity) can be shown over it.
 * Only a weak reference is held, so a closed screen is never kept alive.
 */
class ConsentActivityCallbacks(private val application: Application) : Application.ActivityLifecycleCallbacks {

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit

    override fun onActivityStarted(activity: Activity) = Unit

    override fun onActivityResumed(activity: Activity) {
        current = WeakReference(activity)
    }

    override fun onActivityPaused(activity: Activity) {
        if (current?.get() === activity) current = null
    }

    override fun onActivityStopped(activity: Activity) = Unit

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit

    override fun onActivityDestroyed(activity: Activity) = Unit

    companion object {
        @Volatile
        private var current: WeakReference<Activity>? = null

        /** The resumed activity, or null while none is in front. */
        @JvmStatic
        fun resumedActivity(): Activity? = current?.get()
    }
}
