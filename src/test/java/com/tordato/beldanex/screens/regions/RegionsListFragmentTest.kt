/*
 * Checks that the regions list fetches the country's regions from the stub backend. It is hosted
 * in a TestNavHost at the regions picker, with RegionsListFragment as the list. Tapping a row must
 * navigate to region detail with that region's id and name as arguments. Before each test,
 * ApiSettings is pointed at the stub server with country code ES and an AnalyticsManager is built
 * with no backends; the server is closed after.
 */
package com.tordato.beldanex.screens.regions

import analytics.AnalyticsManager
import androidx.recyclerview.widget.RecyclerView
import com.garlano.mytuner.dataprovider.api.ApiSettings
import com.tordato.beldanex.R
import com.tordato.beldanex.screens.TestNavHost
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.BackendStubServer

@RunWith(RobolectricTestRunner::class)
class RegionsListFragmentTest {
    /**
     * JUnit builds a new test object for each test method, so each test gets a server of its own.
     */
    private val server = BackendStubServer.start()

    @Before
    fun pointAtServer() {
        ApiSettings.baseUrl = server.baseUrl()
        ApiSettings.countryCode = "ES"
        AnalyticsManager(emptyList())
    }

    @After
    fun stop() = server.close()

    @Test
    fun listsTheCountrysRegionsAndOpensOne() {
        val nav = TestNavHost(R.id.regions_picker_dest, RegionsPickerFragment::class.java, RegionsListFragment::class.java)
        val list = nav.activity.findViewById<RecyclerView>(R.id.rv_regions)!!
        nav.waitFor { (list.adapter?.itemCount ?: 0) > 0 }
        assertEquals(3, list.adapter!!.itemCount)

        // Measuring and laying out in a fixed 1080 by 1920 box makes the RecyclerView bind view
        // holders; without a layout, findViewHolderForAdapterPosition returns null.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        // Position 1 is the second of the three regions, which the assertions below expect to be
        // Catalonia with id 11.
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        nav.idle()
        assertEquals(R.id.region_detail_dest, nav.navController.currentDestination?.id)
        val args = nav.navController.currentBackStackEntry!!.arguments!!
        assertEquals(11L, args.getLong("argRegionId"))
        assertEquals("Catalonia", args.getString("argRegionName"))
    }
}
