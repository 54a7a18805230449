package app.zalretix

import android.content.SharedPreferences
import tracking.Accuracy

/** The SDK's stored state: cached backend settings and the last send time of each kind. */
class GeoTruthPrefs(val prefs: SharedPreferences) {

    /** The settings saved last, or null when none were saved. */
    val cachedSettings: GeoTruthSettings?
        get() {
            if (!prefs.contains(FETCHED_AT)) return null
            return GeoTruthSettings(
                prefs.getLong(FETCHED_AT, 0L),
                prefs.getLong(MAX_AGE, 0L),
                prefs.getLong(SHORT_WINDOW, 0L),
                prefs.getLong(MEDIUM_WINDOW, 0L),
                prefs.getLong(LONG_WINDOW, 0L),
            )
        }

    fun saveSettings(settings: GeoTruthSettings) {
        prefs.edit()
            .putLong(FETCHED_AT, settings.fetchedAtMillis)
            .putLong(MAX_AGE, settings.maxAgeMillis)
            .putLong(SHORT_WINDOW, settings.shortWindowMillis)
            .putLong(MEDIUM_WINDOW, settings.mediumWindowMillis)
            .putLong(LONG_WINDOW, settings.longWindowMillis)
            .apply()
    }

    /** Records a send of [kind] now; ThrottleGate reads it back under the same key. */
    fun markSent(kind: Accuracy, atMillis: Long = System.currentTimeMillis()) {
        prefs.edit().putLong("last-sent-key" + kind.id, atMillis).apply()
    }

    fun clear() {
        prefs.edit().clear().apply()
    }

    private companion object {
        const val FETCHED_AT = "settings-fetched-at"
        const val MAX_AGE = "settings-max-age"
        const val SHORT_WINDOW = "settings-short-window"
        const val MEDIUM_WINDOW = "settings-medium-window"
        const val LONG_WINDOW = "settings-long-window"
    }
}
