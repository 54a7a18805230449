/*
 * Checks that AdRatioPersister copies the shared static counters of AdsRatioStats into the given
 * preferences under the exact keys the app reads back. Because the counters are static, the values
 * set here remain for any later test in the same process.
 */
package app.ads4

import adsratio.AdsRatioStats
import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AdRatioPersisterTest {

    @Test
    fun countersAreWrittenUnderTheKeysTheAppReadsBack() {
        val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("ratio", Context.MODE_PRIVATE)
        AdsRatioStats.totalSuccessfulPlays = 30L
        AdsRatioStats.totalSessions = 12L
        // The array is stored as one string, joined with commas and no spaces: [3, 0, 2, 1, 1]
        // becomes "3,0,2,1,1".
        AdsRatioStats.lastFiveSessions = intArrayOf(3, 0, 2, 1, 1)
        AdsRatioStats.nextWriteIndex = 3

        AdRatioPersister(prefs).persist()

        assertEquals(30L, prefs.getLong("pref_ads_ratio_total_successful_plays", 0L))
        assertEquals(12L, prefs.getLong("pref_ads_ratio_total_sessions", 0L))
        assertEquals("3,0,2,1,1", prefs.getString("pref_ads_ratio_last_five_sessions", null))
        // A default of -1 tells a missing key apart from a real stored 0.
        assertEquals(3, prefs.getInt("pref_ads_ratio_next_write_index", -1))
    }
}
