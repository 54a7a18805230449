package balloon

import android.content.SharedPreferences

/** Remembers how often each named tooltip was shown, so "show once" tooltips stay hidden. */
class BalloonPreferences {
    fun shownCount(name: String): Int = sharedPreferences?.getInt(KEY_PREFIX + name, 0) ?: 0

    fun markShown(name: String) {
        sharedPreferences?.edit()?.putInt(KEY_PREFIX + name, shownCount(name) + 1)?.apply()
    }

    companion object {
        private const val KEY_PREFIX = "SHOWED_UP"

        @JvmField
        @Volatile
        var instance: BalloonPreferences? = null

        @JvmField
        var sharedPreferences: SharedPreferences? = null
    }
}
