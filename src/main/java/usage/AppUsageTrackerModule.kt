package usage

import android.content.Context
import android.content.SharedPreferences

/**
 * How often the app was used: the launch (session) count, raised once per process by [load],
 * and whether the first click of the first session was already reported. Kept in its own
 * preferences file.
 */
class AppUsageTrackerModule(context: Context, @JvmField val kind: Int) {

    @JvmField
    val appContext: Context = context.applicationContext ?: context

    private val prefs: SharedPreferences by lazy { appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE) }

    @Volatile
    private var loaded = false

    /** Counts this process start as one more launch; later calls in the same process do nothing. */
    @Synchronized
    fun load() {
        if (loaded) return
        loaded = true
        val launches = prefs.getInt(KEY_LAUNCHES, 0) + 1
        prefs.edit().putInt(KEY_LAUNCHES, launches).apply()
    }

    /** Launches so far, this one included once [load] ran. */
    fun getLaunchCount(): Int = prefs.getInt(KEY_LAUNCHES, 0)

    fun getSessionCount(): Int = getLaunchCount()

    fun count(): Int = getLaunchCount()

    fun isFirstClickLogged(): Boolean = prefs.getBoolean(KEY_FIRST_CLICK, false)

    fun markFirstClickLogged() {
        prefs.edit().putBoolean(KEY_FIRST_CLICK, true).apply()
    }

    fun isFirstClickTracked(): Boolean = isFirstClickLogged()

    fun markFirstClickTracked() = markFirstClickLogged()

    private companion object {
        const val PREFS_NAME = "app_usage"
        const val KEY_LAUNCHES = "launch_count"
        const val KEY_FIRST_CLICK = "first_click_logged"
    }
}
