/*
 * Checks, on the main activity, the observer of a podcasts screen opened while the activity is
 * created but not started. The screen registers exactly one lifecycle observer on the activity,
 * removes it at the first start, and then loads its podcasts from a BackendStubServer. Setup must
 * come before the activity is built: base URL, country, the attached application, Picasso and the
 * playback service binding. The test compares observer counts against a baseline, idles the main
 * looper for navigation, and polls the list because the response arrives on another thread.
 */
package app.ui.state

import android.os.Looper
import androidx.lifecycle.LifecycleRegistry
import appbase.BaseApplication
import com.garlano.mytuner.dataprovider.api.ApiSettings
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.squareup.picasso.Picasso
import com.tordato.beldanex.R
import com.tordato.beldanex.screens.main.MainActivity
import com.tordato.beldanex.screens.podcasts.PodcastsFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.BackendStubServer

@RunWith(RobolectricTestRunner::class)
class FragmentStartObserverTest {
    /**
     * A new server per test instance, closed after each test.
     */
    private val server = BackendStubServer.start()

    @After
    fun stop() = server.close()

    @Test
    fun onTheFirstStartTheScreenDetachesItsObserverAndObserves() {
        ApiSettings.baseUrl = server.baseUrl()
        ApiSettings.countryCode = "ES"
        BaseApplication.attach(RuntimeEnvironment.getApplication())
        runCatching { Picasso.setSingletonInstance(Picasso.Builder(RuntimeEnvironment.getApplication()).build()) }
        com.tordato.beldanex.screens.bindPlaybackService()
        // The main screen is created, not yet started, when its podcasts tab opens.
        val controller = Robolectric.buildActivity(MainActivity::class.java).create()
        val activity = controller.get()
        val lifecycle = activity.lifecycle as LifecycleRegistry
        // Baseline observer count before the tab switch; both later counts are measured against
        // it.
        val observers = lifecycle.observerCount
        // Selecting the bottom tab starts navigation; idling the main looper runs the posted
        // fragment transactions so the screen exists.
        activity.findViewById<BottomNavigationView>(R.id.main_bottom_tabs)!!.selectedItemId = R.id.podcasts_dest
        shadowOf(Looper.getMainLooper()).idle()
        // The screen sits two levels down: it is the primary navigation fragment of the activity's
        // primary navigation fragment.
        val host = activity.supportFragmentManager.primaryNavigationFragment!!
        val screen = host.childFragmentManager.primaryNavigationFragment as PodcastsFragment
        // The screen's start observer waits on the activity; the screen has no view yet.
        assertEquals(observers + 1, lifecycle.observerCount)
        assertNull(screen.view)

        controller.start()
        // Gone after the first start, and the screen observes its podcasts.
        assertEquals(observers, lifecycle.observerCount)
        val list = screen.binding.rvPodcasts
        val end = System.currentTimeMillis() + 10_000
        // Polls every 20 ms and idles the looper so posted results reach the adapter. The loop
        // gives up after ten seconds, and the assertion then reports the miss.
        while ((list.adapter?.itemCount ?: 0) == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(2, list.adapter!!.itemCount)
    }
}
