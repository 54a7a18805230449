/*
 * Calls WorldPlayablesByCountryViewModel.loadPlayables directly inside runBlocking, against the
 * stub backend through ApiProvider.instance. One test checks the country names and station counts
 * that come back, with empty countries dropped. The other closes the server first and expects an
 * empty list, neither null nor a thrown error.
 */
package com.tordato.beldanex.screens.world.bycountry

import api.ApiProvider
import com.garlano.mytuner.dataprovider.api.ApiSettings
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.BackendStubServer

@RunWith(RobolectricTestRunner::class)
class WorldPlayablesByCountryViewModelTest {
    private val server = BackendStubServer.start()

    @Before
    fun pointAtServer() {
        ApiSettings.baseUrl = server.baseUrl()
    }

    @After
    fun stop() = server.close()

    @Test
    fun countriesWithoutStationsAreLeftOut() {
        val viewModel = WorldPlayablesByCountryViewModel(ApiProvider.instance)
        runBlocking { viewModel.loadPlayables() }
        // Spain 4, France 2, Portugal 1 in that order; a country the stub lists with zero stations
        // is absent from the result.
        assertEquals(listOf("Spain" to 4, "France" to 2, "Portugal" to 1), viewModel.playables.value!!.map { it.name to it.count })
    }

    @Test
    fun unreachableBackendGivesAnEmptyList() {
        server.close()
        val viewModel = WorldPlayablesByCountryViewModel(ApiProvider.instance)
        runBlocking { viewModel.loadPlayables() }
        // A failed request still publishes a value, an empty list, so observers are not left
        // without one.
        assertEquals(emptyList<Any>(), viewModel.playables.value)
    }
}
