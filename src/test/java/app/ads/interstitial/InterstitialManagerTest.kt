/*
 * Drives InterstitialManager with real AdapterFactory slots built from name and unit-id pairs, on
 * Robolectric's paused main looper. Every manager is given the activity and marked started before
 * use. Scheduled work such as loads and retries runs only when the looper is idled. Timing rules
 * are tested by writing stored times straight into the preferences held by TaggedHolder and
 * calling the manager's checks with a chosen now.
 */
package app.ads.interstitial

import adconfig.AdConfig
import android.app.Activity
import android.os.Looper
import android.os.SystemClock
import app.ads5.AdsHelper
import app.config2.TaggedHolder
import app.util.AdapterFactory
import callbacks.DefaultEventHandler
import com.google.android.gms.ads.AdValue
import consent.ConsentManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import remoteconfig.RemoteConfig
import revenue.PaidEventListener

@RunWith(RobolectricTestRunner::class)
class InterstitialManagerTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val prefs = TaggedHolder(activity.application)
    private val looper = shadowOf(Looper.getMainLooper())

    /**
     * Each pair becomes one slot in the order given, and that order decides the slot priorities
     * checked below.
     */
    private fun manager(vararg units: Pair<String, String>) = InterstitialManager(
        false, true, AdapterFactory(units.map { AdConfig(it.first, it.second) }, false), AdsHelper(20),
        ConsentManager(activity.application), prefs,
        object : PaidEventListener { override fun onPaidEvent(value: AdValue, format: String) {} },
        DefaultEventHandler(20),
    ).also { it.activity = activity; it.started = true }

    /**
     * Writes a long under the preference key named by a string resource, the same way the manager
     * reads its stored times.
     */
    private fun putPref(id: Int, value: Long) =
        (prefs.second as android.content.SharedPreferences).edit().putLong(activity.getString(id), value).commit()

    @Test
    fun bestLoadedSlotIsTheHighestPriorityOneThatLoaded() {
        // The first slot has an empty unit id, so only the other two are expected to load.
        val m = manager("premium" to "", "main" to "unit-a", "backup" to "unit-b")
        m.loadAll(false)
        looper.idle()

        // Idling the looper lets the queued loads finish before the states are read.
        assertEquals(listOf(SlotState.LOADED, SlotState.LOADED), m.slots.drop(1).map { it.state })
        // Priorities drop by one per position, so the second and third slots get 99 and 98.
        assertEquals(listOf(99, 98), m.slots.drop(1).map { it.priority })
        // Of the two loaded slots, "main" wins with 99 over "backup" with 98.
        assertEquals("main", m.findBestLoaded()!!.name)
    }

    @Test
    fun failedLoadIsRetriedAfterThreeThenTenSecondsThenGivenUp() {
        val m = manager("main" to "unit-a")
        val slot = m.slots[0]
        looper.idle()
        // Clears pending callbacks, sets the attempt count and schedules one retry; the delay is
        // measured from uptime, and a next task time of 0 means nothing was scheduled.
        fun retryDelay(attempts: Int): Long? {
            m.handler.removeCallbacksAndMessages(null)
            slot.loadAttempts = attempts
            InterstitialManager.scheduleRetry(m, slot)
            val next = looper.nextScheduledTaskTime.toMillis()
            return if (next == 0L) null else next - SystemClock.uptimeMillis()
        }
        // One failed attempt waits 3 s, two wait 10 s, and from three on no retry is scheduled.
        assertEquals(3000L, retryDelay(1))
        assertEquals(10000L, retryDelay(2))
        assertNull(retryDelay(3))
    }

    @Test
    fun firstInterstitialWaitsTenMinutesAfterFirstLaunch() {
        val m = manager("main" to "unit-a")
        val now = System.currentTimeMillis()
        // 599 s after the stored time is too early and 600 s is due, so the ten-minute wait is
        // inclusive at exactly 600000 ms.
        putPref(2132018132, now - 599_000L)
        assertFalse(m.isFirstAdDue(now))
        putPref(2132018132, now - 600_000L)
        assertTrue(m.isFirstAdDue(now))
    }

    @Test
    fun nextInterstitialLogJoinsClicksAndTimeWithTheRemoteRule() {
        // The remote rule set to AND makes the log join the click and time conditions with AND.
        RemoteConfig.getInstance().setDefaults(mapOf("ADS_RULE_CLICKS_AND_TIME" to "AND"))
        val m = manager("main" to "unit-a")
        m.sessionStart = false
        val now = System.currentTimeMillis()
        // With the stored time 60 s ago and a stored count of 1, the expected log reads 2 clicks
        // and 120 seconds left.
        putPref(2132018150, now - 60_000L)
        (prefs.second as android.content.SharedPreferences).edit().putInt(activity.getString(2132018162), 1).commit()

        m.logNextInterstitial(now)

        assertTrue(ShadowLog.getLogs().any { it.msg == "Next interstitial at: 2 clicks left AND 120 seconds left" })
        // The defaults are cleared again so later tests do not inherit the AND rule from the
        // shared RemoteConfig instance.
        RemoteConfig.getInstance().setDefaults(emptyMap())
    }

    @Test
    fun closingTheAdSavesTheCloseTimeAndLoadsTheSlotAgain() {
        val m = manager("main" to "unit-a")
        m.loadAll(false)
        looper.idle()
        val slot = m.slots[0]
        // After loading, the slot's adapter holds the loaded ad whose full-screen callback the
        // manager installed.
        val ad = (slot.adapter as AdMobInterstitial).loadedAd!!

        // Calling the dismiss callback directly stands for the user closing the ad.
        ad.fullScreenContentCallback!!.onAdDismissedFullScreenContent()

        // The close time is saved at dismissal, so it must lie within 5 s of now.
        assertTrue(System.currentTimeMillis() - prefs.readSavedLong() < 5_000L)
        // Dismissal starts a new load at once, leaving the slot in LOADING.
        assertEquals(SlotState.LOADING, slot.state)
    }
}
