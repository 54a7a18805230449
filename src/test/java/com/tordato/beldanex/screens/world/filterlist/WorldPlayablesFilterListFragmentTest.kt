package com.tordato.beldanex.screens.world.filterlist

import analytics.AnalyticsManager
import android.app.Application
import androidx.core.os.bundleOf
import app.ui.rows.StationElement
import appbase.BaseApplication
import com.garlano.mytuner.dataprovider.api.ApiSettings
import com.tordato.beldanex.R
import com.tordato.beldanex.screens.TestNavHost
import kotlinx.coroutines.runBlocking
import model.Radio
import org.junit.After
import org.junit.Assert.assertEquals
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

    @Before
    fun pointAtServer() {
        ApiSettings.baseUrl = server.baseUrl()
        BaseApplication.attach(RuntimeEnvironment.getApplication())
        AnalyticsManager(emptyList())
        // Nothing is stored: fetched stations would otherwise go to the app's open database.
        PlayablesRepository.session = null
    }

    @After
    fun stop() = server.close()

    @Test
    fun aGenresListShowsItsStationsWorldwide() {
        val nav = TestNavHost(R.id.world_by_genre_dest, WorldPlayablesFilterListFragment::class.java)
        nav.navController.navigate(
            R.id.action_by_genre_to_filter_list,
            bundleOf("argGenreId" to "102", "argCountryId" to null, "argName" to "Jazz")
        )
        nav.idle()
        val fragment = nav.host.childFragmentManager.primaryNavigationFragment as WorldPlayablesFilterListFragment
        fun names() = fragment.radiosAdapter!!.items.filterIsInstance<StationElement>()
            .map { (it.station as Radio).details.name }
        nav.waitFor { names().isNotEmpty() }

        assertEquals(listOf("Ona Jazz", "Paris Jazz Club"), names())
        assertEquals("Jazz", fragment.requireView().requireViewById<androidx.appcompat.widget.Toolbar>(R.id.tb_filter_list).title)
    }

    @Test
    fun anUnknownCountryGivesAnEmptyList() {
        val viewModel = WorldPlayablesFilterListViewModel(RuntimeEnvironment.getApplication() as Application)
        runBlocking { viewModel.loadPlayables(null, 99L) }
        assertEquals(emptyList<Radio>(), viewModel.playables.value)
    }
}
