package com.tordato.beldanex.screens.regions.detail

import analytics.AnalyticsManager
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import app.ui.rows.StationElement
import appbase.BaseApplication
import com.garlano.mytuner.dataprovider.api.ApiSettings
import com.tordato.beldanex.R
import com.tordato.beldanex.screens.TestNavHost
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
class RegionDetailFragmentTest {
    private val server = BackendStubServer.start()
    private val storedSession = PlayablesRepository.session

    @Before
    fun pointAtServer() {
        ApiSettings.baseUrl = server.baseUrl()
        BaseApplication.attach(RuntimeEnvironment.getApplication())
        AnalyticsManager(emptyList())
        PlayablesRepository.session = null
    }

    @After
    fun stop() {
        PlayablesRepository.session = storedSession
        server.close()
    }

    @Test
    fun aRegionsDetailListsItsStations() {
        val nav = TestNavHost(R.id.regions_picker_dest, RegionDetailFragment::class.java)
        nav.navController.navigate(
            R.id.action_regionListFragment_to_regionDetailFragment,
            bundleOf("argRegionId" to 10L, "argRegionName" to "Madrid")
        )
        nav.idle()
        val fragment = nav.host.childFragmentManager.primaryNavigationFragment as RegionDetailFragment
        fun names() = fragment.adapter!!.items.filterIsInstance<StationElement>().map { (it.station as Radio).details.name }
        nav.waitFor { names().isNotEmpty() }

        assertEquals(listOf("Sol FM", "Noticias Madrid"), names())
        assertEquals("Madrid", fragment.requireView().requireViewById<Toolbar>(R.id.tb_region_detail).title)
    }
}
