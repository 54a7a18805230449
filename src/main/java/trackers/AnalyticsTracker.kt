package trackers

import android.content.Context
import android.os.Bundle
import android.util.Log
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * Sends events and user properties to Firebase Analytics. When Firebase is not set up in this
 * process the tracker keeps working and only writes to the log, so analytics never stops a screen.
 */
class AnalyticsTracker(context: Context) {

    private val appContext = context.applicationContext ?: context

    private val firebase: FirebaseAnalytics? by lazy {
        try {
            FirebaseAnalytics.getInstance(appContext)
        } catch (e: Throwable) {
            Log.w(TAG, "Firebase Analytics unavailable: ${e.message}")
            null
        }
    }

    /** Events sent, newest last; kept small, for the log and for checks. */
    val sentEvents: MutableList<String> = ArrayList()

    fun logEvent(name: String, params: Bundle?) {
        synchronized(sentEvents) {
            sentEvents.add(name)
            if (sentEvents.size > MAX_KEPT) sentEvents.removeAt(0)
        }
        Log.d(TAG, "event $name ${params ?: ""}")
        firebase?.logEvent(name, params)
    }

    fun setUserProperty(name: String, value: String?) {
        Log.d(TAG, "user property $name=$value")
        firebase?.setUserProperty(name, value)
    }

    private companion object {
        const val TAG = "AnalyticsTracker"
        const val MAX_KEPT = 50
    }
}
