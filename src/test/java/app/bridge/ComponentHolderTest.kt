/*
 * Checks ComponentHolder through its different constructors: a list-presentation setter that
 * stores, broadcasts and logs, a device-id maker over a PreferenceStore, permission-gated network
 * probes, an MRAID error bridge to a WebView, an attributes builder, a subtitle cue list and a
 * weak cache. It also checks LocationHistory. Each test builds its own holder on the Robolectric
 * application, so tests meet only through the application's preferences and shadows.
 */
package app.bridge

import analytics.AnalyticsManager
import android.Manifest
import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.os.Looper
import android.webkit.WebView
import app.events.BroadcastHelper
import app.jobs.store.JobResultStore
import app.util2.DeviceLocationFix
import app.util2.LocationHistory
import attributes.ContextKey
import attributes.ContextMap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import prefs.PreferenceStore
import prefs.PrefUtils
import trackers.AnalyticsTracker
import java.util.IdentityHashMap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class ComponentHolderTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    @Test
    fun listPresentationIsStoredBroadcastAndLogged() {
        val tracker = AnalyticsTracker(app)
        // Starts at one and counts down when the broadcast arrives, so a count of zero later
        // proves the broadcast was sent.
        val received = CountDownLatch(1)
        val action = "com.garlano.mytuner.events.LIST_PRESENTATION_TYPE_CHANGED"
        BroadcastHelper.registerActions(app, object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) = received.countDown()
        }, action)
        ComponentHolder(app, AnalyticsManager(listOf(tracker))).setGridPresentation(false)
        // Delivery happens on the main looper, so the loop idles it up to 50 times, waiting 20 ms
        // before each idle (about one second in all), and stops as soon as the latch opens.
        for (i in 0 until 50) {
            if (received.await(20, TimeUnit.MILLISECONDS)) break
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(0, received.count)
        // The default passed here is true, so reading false shows that setGridPresentation(false)
        // wrote the preference.
        assertFalse(PrefUtils.getBoolean(app, 2132018123, true))
        // Exactly one event reached the tracker, so the setter logs once per call.
        assertEquals(listOf("V2_CLICKED_LISTING_LIST"), tracker.sentEvents)
    }

    @Test
    fun deviceIdIsMadeOnceAndKept() {
        val store = PreferenceStore(app)
        val id = ComponentHolder(0, store, null).getOrCreateDeviceId()
        // The id has the form digits, underscore, eight letters or digits. A second holder over
        // the same store returns the same id, so the id is kept in the store and not in the
        // holder.
        assertTrue(id.matches(Regex("\\d+_[0-9A-Za-z]{8}")))
        assertEquals(id, ComponentHolder(0, store, null).getOrCreateDeviceId())
    }

    @Test
    fun networkProbesNeedTheirPermissions() {
        val permissions = JobResultStore(app)
        val wifi = app.getSystemService(Context.WIFI_SERVICE) as WifiManager
        val connectivity = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Before any permission is granted, both probes answer null and false rather than
        // throwing.
        assertNull(ComponentHolder(0, wifi, permissions).getIpAddress())
        assertFalse(ComponentHolder(0, connectivity, permissions).hasNetworkConnection())
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.ACCESS_NETWORK_STATE)
        shadowOf(wifi).setDhcpInfo(android.net.DhcpInfo().apply { ipAddress = 0x0100A8C0 })
        // Once permission is granted, getIpAddress returns the DHCP address as the same Int that
        // was set.
        assertEquals(0x0100A8C0, ComponentHolder(0, wifi, permissions).getIpAddress())
        assertTrue(ComponentHolder(0, connectivity, permissions).hasNetworkConnection())
    }

    @Test
    fun mraidErrorBecomesJavascriptCall() {
        val webView = WebView(app)
        // Quotes in the message come out backslash-escaped inside a JavaScript string literal, and
        // a null second argument is written as a bare null.
        ComponentHolder(webView).reportError("bad \"size\"", null)
        assertEquals(
            "window.mraid.notifyError(\"bad \\\"size\\\"\", null)",
            shadowOf(webView).lastEvaluatedJavascript
        )
    }

    @Test
    fun locationHistoryKeepsTenNewest() {
        val location = LocationHistory()
        for (i in 1..13) location.record(DeviceLocationFix(0.0, 0.0, i.toLong()))
        // Thirteen fixes are recorded with times 1 to 13. recent() keeps only the ten newest,
        // oldest first, which gives 4 through 13.
        assertEquals((4L..13L).toList(), location.recent().map { it.timeMillis })
    }

    @Test
    fun attributesBuilderPendingEntriesWin() {
        val a = ContextKey("a"); val b = ContextKey("b")
        val base = ContextMap(IdentityHashMap<Any?, Any?>().apply { put(a, 1); put(b, 2) })
        val builder = ComponentHolder(base)
        // Pending put and remove override the base entries when build() is called.
        builder.putEntry(a, 10)
        builder.removeEntry(b)
        val built = builder.build()
        assertEquals(10, built[a]); assertNull(built[b])
        // The base map still holds b, so build() writes to a new map and leaves the base
        // unchanged.
        assertEquals(2, base[b])
    }

    @Test
    fun subtitleCuesFollowEventTimes() {
        val subtitle = ComponentHolder(0, listOf(listOf("one"), listOf("two")), listOf(1_000L, 5_000L))
        // Cue lists start at 1,000 and 5,000 ms. At 500 ms no event has started, so there are no
        // cues. At 6,000 ms the last list still applies.
        assertEquals(emptyList<Any>(), subtitle.getCues(500L))
        assertEquals(listOf("two"), subtitle.getCues(6_000L))
        // Returns the index of the first event time strictly after the given time. At exactly
        // 1,000 that is index 1, and at 5,000 none is later, so the result is -1.
        assertEquals(1, subtitle.getNextEventTimeIndex(1_000L))
        assertEquals(-1, subtitle.getNextEventTimeIndex(5_000L))
    }

    @Test
    fun weakCacheHoldsValuesUnderItsLock() {
        val cache = ComponentHolder(17)
        val value = "kept"
        cache.put(1L, value)
        assertEquals(value, cache.get(1L))
        // After removeWeak, get returns null even though the test still holds a strong reference
        // to value.
        cache.removeWeak(1L)
        assertNull(cache.get(1L))
    }
}
