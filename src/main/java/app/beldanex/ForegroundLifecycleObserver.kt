/*
 * Each time onStart is called, writes the current wall-clock time in ms under KEY_LAST_FOREGROUND
 * in the default shared preferences, then logs APP_FOREGROUND to the analytics trackers.
 */
package app.beldanex

import analytics.AnalyticsEvents
import analytics.AnalyticsManager
import android.app.Application
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.preference.PreferenceManager

/** Records each return of the app to the foreground: the time, and an analytics event. */
class ForegroundLifecycleObserver(private val application: Application) : DefaultLifecycleObserver {

    override fun onStart(owner: LifecycleOwner) {
        // apply() updates memory at once and writes to disk in the background, so onStart does not
        // wait on storage.
        PreferenceManager.getDefaultSharedPreferences(application).edit()
            .putLong(KEY_LAST_FOREGROUND, System.currentTimeMillis())
            .apply()
        AnalyticsEvents.logEvent(null, "APP_FOREGROUND", AnalyticsManager.instance.trackers)
    }

    companion object {
        const val KEY_LAST_FOREGROUND = "pref_last_foreground_time"
    }
}
