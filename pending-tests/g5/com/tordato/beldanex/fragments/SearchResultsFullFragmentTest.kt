package com.tordato.beldanex.fragments

import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.events.BroadcastHelper
import com.tordato.beldanex.R
import com.tordato.beldanex.screens.TestNavHost
import model.Radio
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import prefs.PrefUtils
import result.Success
import search.SearchResults
import search.SearchViewModel

@RunWith(RobolectricTestRunner::class)
class SearchResultsFullFragmentTest {

    private fun radio(id: Long, name: String) = Radio().also { it.id = id; it.details.name = name }

    private fun open(contentType: Int): TestNavHost {
        SearchViewModel.latest.value = Success(SearchResults("jazz", listOf(radio(1, "Jazz One"), radio(2, "Jazz Two"))))
        val nav = TestNavHost(R.id.search_flow_dest, SearchResultsFullFragment::class.java)
        nav.navController.navigate(R.id.search_results_full_dest, bundleOf("contentType" to contentType))
        nav.idle()
        return nav
    }

    @Test
    fun showsTheLatestSearchUnderTheSectionTitle() {
        val nav = open(1)
        val list = nav.activity.findViewById<RecyclerView>(R.id.results_full_list)!!
        assertEquals(2, list.adapter!!.itemCount)
        val toolbar = nav.activity.findViewById<Toolbar>(R.id.toolbar)!!
        assertEquals(nav.activity.getString(R.string.activity_search_discover_stations_title), toolbar.title)
    }

    @Test
    fun theMenuSwitchesBetweenGridAndRows() {
        PrefUtils.putBoolean(RuntimeEnvironment.getApplication(), R.string.pref_is_grid_layout, false)
        val nav = open(2)
        val list = nav.activity.findViewById<RecyclerView>(R.id.results_full_list)!!
        val menu = nav.activity.findViewById<Toolbar>(R.id.toolbar)!!.menu
        assertTrue(menu.findItem(R.id.action_toggle_grid).isVisible)
        menu.performIdentifierAction(R.id.action_toggle_grid, 0)
        assertTrue(list.layoutManager is GridLayoutManager)
        assertTrue(menu.findItem(R.id.action_list_selector_buttons).isVisible)
    }

    @Test
    fun aPresentationChangeReadsTheStoredChoice() {
        val nav = open(1)
        val list = nav.activity.findViewById<RecyclerView>(R.id.results_full_list)!!
        PrefUtils.putBoolean(nav.activity.application, R.string.pref_is_grid_layout, false)
        BroadcastHelper.sendEvent(nav.activity, "com.garlano.mytuner.events.LIST_PRESENTATION_TYPE_CHANGED")
        nav.waitFor { list.layoutManager !is GridLayoutManager }
        assertTrue(list.layoutManager is LinearLayoutManager && list.layoutManager !is GridLayoutManager)
    }
}
