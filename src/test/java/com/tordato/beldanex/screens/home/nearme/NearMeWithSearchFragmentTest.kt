/*
 * Robolectric tests of the near-me tab's header: the grid/list toggle, the search bar and the
 * settings button, each driven through a TestNavHost started at the near-me destination. attach()
 * runs before every test, so the application is attached and an analytics manager with no trackers
 * exists before any screen is built.
 */
package com.tordato.beldanex.screens.home.nearme

import analytics.AnalyticsManager
import android.view.View
import appbase.BaseApplication
import com.tordato.beldanex.R
import com.tordato.beldanex.base.customviews.MainActivityDynamicHeader
import com.tordato.beldanex.screens.TestNavHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import prefs.PrefUtils

@RunWith(RobolectricTestRunner::class)
class NearMeWithSearchFragmentTest {

    @Before
    fun attach() {
        BaseApplication.attach(RuntimeEnvironment.getApplication())
        AnalyticsManager(emptyList())
    }

    /**
     * Builds the tab and returns the host, used to read navigation, together with the header view
     * the tests act on.
     */
    private fun open(): Pair<TestNavHost, MainActivityDynamicHeader> {
        val nav = TestNavHost(R.id.near_me_dest, NearMeWithSearchFragment::class.java)
        val fragment = nav.host.childFragmentManager.primaryNavigationFragment as NearMeWithSearchFragment
        return nav to fragment.requireView().requireViewById(R.id.tmw_activity_header)
    }

    @Test
    fun listToggleStartsOnGridAndStoresThePick() {
        val (_, header) = open()
        // The grid half of the toggle is selected at start. Picking the list stores false, which
        // is read back with a default of true so a missing write fails.
        assertTrue(header.listingType.selectedFirst)
        header.listingType.setListTypeSelected(false, true)
        assertFalse(PrefUtils.getBoolean(RuntimeEnvironment.getApplication(), 2132018123, true))
    }

    @Test
    fun searchBarOpensTheSearchScreen() {
        val (nav, header) = open()
        header.findViewById<View>(R.id.header_search_bar)!!.performClick()
        // Lets the navigation started by the click finish before the destination is read.
        nav.idle()
        assertEquals(R.id.search_flow_dest, nav.navController.currentDestination!!.id)
    }

    @Test
    fun settingsButtonOpensTheSettings() {
        val (nav, header) = open()
        header.btnSettings.performClick()
        nav.idle()
        assertEquals(R.id.settings_dest, nav.navController.currentDestination!!.id)
    }
}
