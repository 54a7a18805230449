/*
 * Writes the counters and recent-session history held by AdRatioStats into SharedPreferences
 * inside one core-ktx edit block, so all six values land in a single editor transaction, applied
 * asynchronously by default. The key names are public constants, so any reader of these
 * preferences can use the same strings. The session list is flattened into one string, and the
 * write index is stored next to it.
 */
package app.ads4

import adsratio.AdsRatioStats as AdRatioStats
import android.content.SharedPreferences
import androidx.core.content.edit

internal class AdRatioPersister(private val preferences: SharedPreferences) {

    fun persist() {
        preferences.edit {
            putLong(KEY_TOTAL_SUCCESSFUL_PLAYS, AdRatioStats.totalSuccessfulPlays)
            putLong(KEY_TOTAL_INTERSTITIALS, AdRatioStats.totalInterstitials)
            putLong(KEY_TOTAL_SESSIONS, AdRatioStats.totalSessions)
            putInt(KEY_CURRENT_SESSION_INTERSTITIALS, AdRatioStats.currentSessionInterstitials)

            // Each session is written with its toString() and joined by SEPARATOR with no trailing
            // separator. For example, three sessions a, b and c become "a,b,c".
            val entriesString = buildString {
                AdRatioStats.lastFiveSessions.joinTo(this, separator = SEPARATOR, transform = { session -> session.toString() })
            }
            putString(KEY_LAST_FIVE_SESSIONS, entriesString)
            putInt(KEY_NEXT_WRITE_INDEX, AdRatioStats.nextWriteIndex)
        }
    }

    companion object {
        const val KEY_TOTAL_SUCCESSFUL_PLAYS = "pref_ads_ratio_total_successful_plays"
        const val KEY_TOTAL_INTERSTITIALS = "pref_ads_ratio_total_interstitials"
        const val KEY_TOTAL_SESSIONS = "pref_ads_ratio_total_sessions"
        const val KEY_CURRENT_SESSION_INTERSTITIALS = "pref_ads_ratio_current_session_interstitials"
        const val KEY_LAST_FIVE_SESSIONS = "pref_ads_ratio_last_five_sessions"
        const val KEY_NEXT_WRITE_INDEX = "pref_ads_ratio_next_write_index"

        private const val SEPARATOR = ","
    }

}
