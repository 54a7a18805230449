/*
 * Checks the by-country world list in a TestNavHost against the stub backend. Tapping the first
 * country row must navigate to the filter list with that country's id and name and no genre id.
 * Popping back must leave the countries listed again in a fresh view. Setup points ApiSettings at
 * the server, attaches the application and builds an AnalyticsManager with no backends.
 */
package com.tordato.beldanex.screens.world.bycountry

import analytics.AnalyticsManager
import androidx.recyclerview.widget.RecyclerView
import appbase.BaseApplication
import com.garlano.mytuner.dataprovider.api.ApiSettings
import com.tordato.beldanex.R
import com.tordato.beldanex.screens.TestNavHost
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubserver.BackendStubServer

@RunWith(RobolectricTestRunner::class)
class WorldByCountryRowTest {
    private val server = BackendStubServer.start()

    @Before
    fun pointAtServer() {
        ApiSettings.baseUrl = server.baseUrl()
        BaseApplication.attach(RuntimeEnvironment.getApplication())
        AnalyticsManager(emptyList())
    }

    @After
    fun stop() = server.close()

    @Test
    fun aCountryRowOpensTheCountrysStationList() {
        val nav = TestNavHost(R.id.world_by_country_dest, WorldPlayablesByCountryFragment::class.java)
        // The fragment object is kept across the navigation, but its view is not, so the list is
        // looked up again after popping back.
        val fragment = nav.host.childFragmentManager.primaryNavigationFragment as WorldPlayablesByCountryFragment
        val list = fragment.requireView().requireViewById<RecyclerView>(R.id.rv_world_list)
        nav.waitFor { (list.adapter?.itemCount ?: 0) > 0 }
        list.measure(0, 0)
        // The layout makes the list bind view holders, so position 0 can be clicked.
        list.layout(0, 0, 1080, 1920)

        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        nav.idle()

        assertEquals(R.id.world_filter_list_dest, nav.navController.currentDestination?.id)
        val args = nav.navController.currentBackStackEntry!!.arguments!!
        // The country id travels as the string "1"; a country row passes no genre id.
        assertEquals("1", args.getString("argCountryId"))
        assertNull(args.getString("argGenreId"))
        assertEquals("Spain", args.getString("argName"))

        // Back on the countries: the new view lists them again.
        nav.navController.popBackStack()
        nav.idle()
        // A fresh lookup is needed because the earlier RecyclerView belonged to the view destroyed
        // when the filter list opened.
        val again = fragment.requireView().requireViewById<RecyclerView>(R.id.rv_world_list)
        nav.waitFor { (again.adapter?.itemCount ?: 0) > 0 }
        assertTrue(again.adapter!!.itemCount > 0)
    }
}
