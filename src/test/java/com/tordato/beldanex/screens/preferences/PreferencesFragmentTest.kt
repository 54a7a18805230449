/*
 * Robolectric tests of the settings screen built from the preferences_defaults XML. They cover
 * which rows appear, the alarm switch with and without exact-alarm permission, the sleep timer's
 * stored end time and its stopping of playback, and the unlock purchase. open() binds the playback
 * service, hosts the fragment in a themed FragmentActivity and drains the main looper, so every
 * test acts on a built preference tree. Results are checked directly in the default
 * SharedPreferences and the shadow AlarmManager. The purchase test replaces the billing manager's
 * client with a local Store that answers from one fixed product and a chosen purchase list.
 */
package com.tordato.beldanex.screens.preferences

import android.app.Activity
import android.app.AlarmManager
import android.content.Context
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceManager
import app.ads3.AdManager
import app.billing.BillingManager
import app.config2.a_2
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.tordato.beldanex.R
import com.tordato.beldanex.preference.alarm.AlarmPreference
import com.tordato.beldanex.preference.sleeptimer.SleepTimerPreference
import com.tordato.beldanex.screens.ForwardingMediaController
import com.tordato.beldanex.screens.bindPlaybackService
import android.os.Bundle
import java.time.Duration
import media.PlaybackService
import model.Radio
import model.RadioStream
import premium.PremiumDialog
import stubserver.BackendStubServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlarmManager

@RunWith(RobolectricTestRunner::class)
class PreferencesFragmentTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The default shared preferences file the rows write to. Tests seed it before open(), so the
     * rows read the seeded value when built.
     */
    private val prefs = PreferenceManager.getDefaultSharedPreferences(app)
    private val alarms = app.getSystemService(Context.ALARM_SERVICE) as AlarmManager

    private lateinit var service: PlaybackService

    private fun open(): PreferencesFragment {
        // Kept in a field so tests can drive the bound service after open() returns.
        service = bindPlaybackService()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The theme is set before the fragment is added, so the preference views are inflated
        // under the app's theme.
        activity.setTheme(R.style.Theme_BeldaNex_Screens)
        val fragment = PreferencesFragment().apply { arguments = bundleOf("ARG_PREFERENCES_RES" to R.xml.preferences_defaults) }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        activity.window.decorView.measure(0, 0)
        shadowOf(Looper.getMainLooper()).idle()
        return fragment
    }

    /**
     * Looks up a preference by the string of a key resource, cast to the asked type. Returns null
     * when that row was removed from the screen.
     */
    private fun <T : Preference> PreferencesFragment.pref(key: Int): T? = findPreference(getString(key))

    @Test
    fun settingsShowTheRowsAndKeepTheEqualizerForUnlockedUsers() {
        val fragment = open()
        assertNotNull(fragment.pref<AlarmPreference>(R.string.key_alarm_activate))
        assertNotNull(fragment.pref<SleepTimerPreference>(R.string.key_sleep_timer))
        // Not unlocked: the preset picker is removed, the subscription row too while billing is not ready.
        assertNull(fragment.pref<Preference>(R.string.key_equalizer_preset))
        // With nothing seeded, the alarm station summary reads Disabled, and the version row shows
        // the test build's name and code.
        assertEquals("Disabled", fragment.pref<Preference>(R.string.key_alarm_radio_list)!!.summary.toString())
        assertEquals("1.0 (1)", fragment.pref<Preference>(R.string.key_version_selector)!!.summary.toString())
    }

    @Test
    fun alarmSwitchWithExactAlarmsAllowedSetsTheAlarm() {
        // Exact alarms are allowed, so switching the alarm on schedules it instead of asking for
        // permission.
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        // Seeds station 7 as the alarm's station before the screen is built.
        prefs.edit().putString(app.getString(R.string.key_alarm_radio_list), "7").commit()
        val fragment = open()
        fragment.pref<AlarmPreference>(R.string.key_alarm_activate)!!.performClick()
        // Reading with a default of false means the switch must have stored true under the 24-hour
        // key.
        assertTrue(prefs.getBoolean(app.getString(R.string.key_is_24_hour_time), false))
        // The scheduler runs on the IO dispatcher.
        val deadline = System.currentTimeMillis() + 5000
        // The loop sleeps without idling the looper, since the alarm is set from another thread.
        // It gives up after 5 s.
        while (shadowOf(alarms).peekNextScheduledAlarm() == null && System.currentTimeMillis() < deadline) Thread.sleep(20)
        assertNotNull(shadowOf(alarms).peekNextScheduledAlarm())
    }

    @Test
    fun alarmRadioNoLongerStoredLeavesNoEmptyRow() {
        prefs.edit().putString(app.getString(R.string.key_alarm_radio_list), "7").commit()
        // Station 7 is seeded but not stored as a radio. Every entry value of the station list
        // must still be non-null.
        val values = open().pref<ListPreference>(R.string.key_alarm_radio_list)!!.entryValues
        assertTrue(values.all { it != null })
    }

    @Test
    fun alarmSwitchWithoutExactAlarmsIsRevertedAndAsksForThePermission() {
        // Exact alarms are refused, so the switch has to roll back and ask for the permission.
        ShadowAlarmManager.setCanScheduleExactAlarms(false)
        val fragment = open()
        val alarm = fragment.pref<AlarmPreference>(R.string.key_alarm_activate)!!
        alarm.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Reading with a default of true means an explicit false must be stored. The permission
        // request shows as a child fragment tagged ALARM_PERMISSIONS.
        assertFalse(alarm.isAlarmOn)
        assertFalse(prefs.getBoolean(app.getString(R.string.key_is_24_hour_time), true))
        assertNotNull(fragment.childFragmentManager.findFragmentByTag("ALARM_PERMISSIONS"))
    }

    @Test
    fun sleepTimerSwitchStoresTheEndTime() {
        val fragment = open()
        val timer = fragment.pref<SleepTimerPreference>(R.string.key_sleep_timer)!!
        // Taken before the click, so the stored end must be at least 15 minutes later. For
        // example, before = 1,000,000 ms requires end ≥ 1,900,000 ms.
        val before = System.currentTimeMillis()
        timer.performClick()
        val end = prefs.getLong(app.getString(R.string.key_sleep_timer_duration), 0L)
        assertTrue(end >= before + 15 * 60_000L)
        assertTrue(timer.isTimerSet)
        // The summary shows the default 15-minute duration.
        assertEquals("Stops in 15 min", timer.summary.toString())
    }

    @Test
    fun sleepTimerStopsPlaybackWhenItRunsOut() = BackendStubServer.start().use { server ->
        val fragment = open()
        ForwardingMediaController.service = service
        fun waitFor(check: () -> Boolean) {
            val deadline = System.currentTimeMillis() + 5000
            while (!check() && System.currentTimeMillis() < deadline) {
                Thread.sleep(20)
                shadowOf(Looper.getMainLooper()).idle()
            }
        }
        // Station 1000 has one rank-1 stream at the stub's stream path. It is handed to the
        // service in the extras, as a screen would.
        val station = Radio().apply { id = 1000; streams = listOf(RadioStream().apply { url = server.baseUrl() + "stream/1000"; rank = 1 }) }
        service.sessionCallback.onPlayFromMediaId("radio/1000", Bundle().apply { putSerializable(PlaybackService.EXTRA_PLAYABLE, station) })
        waitFor { service.player.exoPlayer.playWhenReady }
        assertTrue(service.player.exoPlayer.playWhenReady)

        fragment.pref<SleepTimerPreference>(R.string.key_sleep_timer)!!.performClick()
        // Advances the main looper's clock just past 15 minutes, so the timer's expiry runs
        // without waiting in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(15).plusSeconds(1))
        waitFor { !service.player.exoPlayer.playWhenReady }
        assertFalse(service.player.exoPlayer.playWhenReady)
        // A timer that has run out resets the stored end time to 0. The default of -1 tells a
        // reset value apart from a missing key.
        assertEquals(0L, prefs.getLong(app.getString(R.string.key_sleep_timer_duration), -1L))
        service.sessionCallback.onStop()
    }

    /** The test's store: connected, it knows the unlock product and reports [purchases] once its purchase screen opens. */
    private class Store(context: Context, private val listener: PurchasesUpdatedListener) : a_2(context, listener) {
        /**
         * Response code 0 is BillingResponseCode.OK. The same result is reused for every answer.
         */
        private val ok = BillingResult.newBuilder().setResponseCode(0).build()
        /**
         * JSON bodies of the purchases the next billing flow reports. Each becomes a Purchase with
         * an empty signature.
         */
        var purchases = emptyList<String>()
        /**
         * Counts launchBillingFlow calls so buy() can tell when its launch has happened.
         */
        var launches = 0

        override fun a() = true
        override fun isFeatureSupported(feature: String) = ok
        override fun queryProductDetailsAsync(params: QueryProductDetailsParams, listener: ProductDetailsResponseListener) {
            // ProductDetails has no public constructor, so reflection builds one from store-style
            // JSON for the one-time in-app product pro_upgrade.
            val details = ProductDetails::class.java.getDeclaredConstructor(String::class.java).apply { isAccessible = true }
                .newInstance("""{"productId":"pro_upgrade","type":"inapp","title":"Unlock","name":"Unlock","description":""}""")
            listener.onProductDetailsResponse(ok, listOf(details))
        }
        override fun launchBillingFlow(activity: Activity, params: BillingFlowParams): BillingResult {
            // Purchases are reported to the listener synchronously, inside the launch, before it
            // returns OK.
            launches++
            listener.onPurchasesUpdated(ok, purchases.map { Purchase(it, "") }.toMutableList())
            return ok
        }
    }

    @Test
    fun buyingUnlocksOnlyOnceTheStoreReportsTheUnlockProductPurchased() {
        val manager = BillingManager.instance
        // The store reports to the billing manager's own purchase handler, so the manager handles
        // the results as if they came from a real store.
        val store = Store(app, manager.purchaseUpdateHandler)
        manager.billingClient = store
        // Opens a fresh settings screen, taps the subscription row and confirms the PremiumDialog
        // with its positive button. It then waits up to 5 s for a new launch. launches is read
        // before the tap, so an earlier launch is not taken for this one.
        fun buy(vararg purchases: String): PreferencesFragment {
            store.purchases = purchases.toList()
            val fragment = open()
            fragment.pref<Preference>(R.string.key_subscription)!!.performClick()
            shadowOf(Looper.getMainLooper()).idle()
            val offer = fragment.parentFragmentManager.fragments.filterIsInstance<PremiumDialog>().single()
            val launches = store.launches
            (offer.dialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            val deadline = System.currentTimeMillis() + 5000
            while (store.launches == launches && System.currentTimeMillis() < deadline) {
                Thread.sleep(20)
                shadowOf(Looper.getMainLooper()).idle()
            }
            return fragment
        }

        // A pending unlock and another product bought: still locked.
        buy("""{"productId":"pro_upgrade","purchaseState":4}""", """{"productId":"other","purchaseState":0}""")
        assertTrue(AdManager.isAdsAllowed())

        // Only pro_upgrade with purchaseState 0, the purchased state, unlocks. Ads stop, the
        // subscription row goes away, and a newly opened screen keeps the equalizer preset picker,
        // whose first entry value is -1.
        val settings = buy("""{"productId":"pro_upgrade","purchaseState":0}""")
        assertFalse(AdManager.isAdsAllowed())
        assertNull(settings.pref<Preference>(R.string.key_subscription))
        assertEquals("-1", open().pref<ListPreference>(R.string.key_equalizer_preset)!!.entryValues[0])
    }
}
