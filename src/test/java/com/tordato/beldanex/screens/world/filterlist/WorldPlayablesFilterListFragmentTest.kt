/*
 * Tests WorldPlayablesFilterListFragment and its view model against the stub backend. Each screen
 * test builds a TestNavHost at the by-genre destination. openJazz navigates to the filter list
 * with genre 102 and no country, then waits for station names. The tests check the listed stations
 * and toolbar title, and that choosing the linear presentation from the toolbar menu broadcasts
 * the change, turns off the grid and stores false in the grid preference. A last test checks that
 * loading an unknown country gives an empty list. PlayablesRepository.session is saved at
 * construction, set to null before each test and restored after.
 */
package com.tordato.beldanex.screens.world.filterlist

import analytics.AnalyticsManager
import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.os.bundleOf
import app.events.BroadcastHelper
import app.ui.rows.StationElement
import appbase.BaseApplication
import com.garlano.mytuner.dataprovider.api.ApiSettings
import com.tordato.beldanex.R
import com.tordato.beldanex.screens.TestNavHost
import kotlinx.coroutines.runBlocking
import model.Radio
import prefs.PrefUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import repository.PlayablesRepository
import stubserver.BackendStubServer

@RunWith(RobolectricTestRunner::class)
class WorldPlayablesFilterListFragmentTest {
    private val server = BackendStubServer.start()
    /**
     * Read once when the test object is built, before setUp clears it, so After can put back the
     * shared value.
     */
    private val storedSession = PlayablesRepository.session

    @Before
    fun pointAtServer() {
        ApiSettings.baseUrl = server.baseUrl()
        BaseApplication.attach(RuntimeEnvironment.getApplication())
        AnalyticsManager(emptyList())
        // Nothing is stored: fetched stations would otherwise go to the app's open database.
        PlayablesRepository.session = null
    }

    @After
    fun stop() {
        PlayablesRepository.session = storedSession
        server.close()
    }

    private fun openJazz(nav: TestNavHost): WorldPlayablesFilterListFragment {
        nav.navController.navigate(
            R.id.action_by_genre_to_filter_list,
            bundleOf("argGenreId" to "102", "argCountryId" to null, "argName" to "Jazz")
        )
        nav.idle()
        val fragment = nav.host.childFragmentManager.primaryNavigationFragment as WorldPlayablesFilterListFragment
        // Returns only once station rows are present, so callers can assert on the list straight
        // away.
        nav.waitFor { names(fragment).isNotEmpty() }
        return fragment
    }

    private fun names(fragment: WorldPlayablesFilterListFragment) =
        fragment.radiosAdapter!!.items.filterIsInstance<StationElement>().map { (it.station as Radio).details.name }

    @Test
    fun aGenresListShowsItsStationsWorldwide() {
        val nav = TestNavHost(R.id.world_by_genre_dest, WorldPlayablesFilterListFragment::class.java)
        val fragment = openJazz(nav)

        assertEquals(listOf("Ona Jazz", "Paris Jazz Club"), names(fragment))
        assertEquals("Jazz", fragment.requireView().requireViewById<androidx.appcompat.widget.Toolbar>(R.id.tb_filter_list).title)
    }

    @Test
    fun theListChoiceIsKept() {
        val app = RuntimeEnvironment.getApplication()
        val nav = TestNavHost(R.id.world_by_genre_dest, WorldPlayablesFilterListFragment::class.java)
        val fragment = openJazz(nav)
        // Written by the receiver and read in the waitFor condition and the assertion below.
        var announced = false
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                announced = true
            }
        }
        // Registered after the list has loaded, so only a change caused by the menu action can set
        // the flag.
        BroadcastHelper.registerActions(app, receiver, "com.garlano.mytuner.events.LIST_PRESENTATION_TYPE_CHANGED")
        val toolbar = fragment.requireView().requireViewById<androidx.appcompat.widget.Toolbar>(R.id.tb_filter_list)

        // Runs the linear presentation item's action as a tap on it would, with no flags.
        toolbar.menu.performIdentifierAction(R.id.action_change_list_presentation_linear, 0)
        // The change is announced from a background thread.
        nav.waitFor { announced && !fragment.radiosAdapter!!.isGrid }
        // Unregistered before the assertions so the receiver does not stay on the application
        // after this test.
        BroadcastHelper.unregisterReceiver(app, receiver)

        assertTrue(announced)

        assertFalse(fragment.radiosAdapter!!.isGrid)
        // The read defaults to true, so false can only come from a value the menu action stored.
        assertFalse(PrefUtils.getBoolean(app, R.string.pref_is_grid_layout, true))
    }

    @Test
    fun anUnknownCountryGivesAnEmptyList() {
        // Built on its own with the application, with no fragment or navigation involved.
        val viewModel = WorldPlayablesFilterListViewModel(RuntimeEnvironment.getApplication() as Application)
        // Called with null and 99; the stub backend has no country 99, so the load ends with an
        // empty list published.
        runBlocking { viewModel.loadPlayables(null, 99L) }
        assertEquals(emptyList<Radio>(), viewModel.playables.value)
    }
}
