/*
 * Shows the home screen's country-top tab in a bare activity against a local stub backend. It
 * checks the stations the tab lists, first for ES and then after the home country changes to FR.
 * setUp points the API at the stub, stores the home country, installs an image loader and binds
 * the playback service before any tab is created. waitFor idles the main looper while it polls, so
 * results from loads on other threads get delivered.
 */
package app.ui.list

import android.os.Looper
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import androidx.preference.PreferenceManager
import app.appevents.AppContainer
import app.ui.rows.StationElement
import com.garlano.mytuner.dataprovider.api.ApiSettings
import com.squareup.picasso.Picasso
import com.tordato.beldanex.R
import com.tordato.beldanex.screens.bindPlaybackService
import model.Radio
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.BackendStubServer

@RunWith(RobolectricTestRunner::class)
class HomeTabFragmentTest {
    private val server = BackendStubServer.start()

    @Before
    fun setUp() {
        ApiSettings.baseUrl = server.baseUrl()
        homeCountry("ES")
        // runCatching is used because Picasso refuses a second singleton once one has been set, as
        // happens after the first test in the same process.
        runCatching { Picasso.setSingletonInstance(Picasso.Builder(RuntimeEnvironment.getApplication()).build()) }
        bindPlaybackService()
    }

    @After
    fun stop() = server.close()

    /** What the settings' home-country list stores. */
    private fun homeCountry(code: String) = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
        .putString(RuntimeEnvironment.getApplication().getString(R.string.key_home_screen_content_country), code).commit()

    private fun waitFor(condition: () -> Boolean) {
        // Waits at most ten seconds and returns quietly on timeout, leaving the next assertion to
        // fail.
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    private fun shownTab(): HomeTabFragment {
        // Not made visible: the rows are never laid out, so no image loads start.
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).create().start().resume().get()
        activity.setTheme(R.style.Theme_BeldaNex_Screens)
        // The home screen's pager hands each tab its type.
        val tab = HomeTabFragment().apply { arguments = bundleOf("HomeTabItemFragment.ARGS_HOME_TAB_TYPE" to "COUNTRY_TOP") }
        // commitNow attaches the tab at once, so its load has begun before the wait.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, tab).commitNow()
        waitFor { shown(tab).isNotEmpty() }
        return tab
    }

    /**
     * Only station rows count; any other items in the adapter are skipped.
     */
    private fun shown(tab: HomeTabFragment) = tab.adapter?.items.orEmpty().filterIsInstance<StationElement>().map { (it.station as Radio).title }

    @Test
    fun showsTheNationalTopStations() {
        // The ES top stations, in the stub's order.
        assertEquals(listOf("Sol FM", "Noticias Madrid", "Ona Jazz", "Radio Sevilla Pop"), shown(shownTab()))
    }

    @Test
    fun aNewDefaultCountryLoadsTheTabAgain() {
        val tab = shownTab()
        homeCountry("FR")
        // The home screen asks for its tabs when it starts again: they follow the new country and say so.
        AppContainer.get().tabsRepository().tabs()
        // The first title changing to Paris Info marks the reload for FR.
        waitFor { shown(tab).first() == "Paris Info" }
        assertEquals(listOf("Paris Info", "Paris Jazz Club"), shown(tab))
    }
}
