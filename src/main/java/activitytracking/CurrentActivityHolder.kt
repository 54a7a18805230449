package activitytracking

import android.app.Activity
import com.facebook.appevents.internal.ActivityLifecycleTracker
import java.lang.ref.WeakReference

/** The activity in front, as the SDK's lifecycle tracker last saw it resumed. */
object CurrentActivityHolder {

    @JvmStatic
    val activityReference: WeakReference<Activity>?
        get() = ActivityLifecycleTracker.getCurrentActivity()?.let { WeakReference(it) }
}
