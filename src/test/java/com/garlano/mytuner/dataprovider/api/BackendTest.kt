/*
 * Runs the data layer against a stub HTTP server, with ApiSettings pointed at it and the country
 * code set to ES. Countries are fetched, saved to a helper database, and served from that database
 * once the server is gone. Regions, nearby stations, stations by genre, podcast episodes, search,
 * push registration and song covers are each checked against the stub's fixed data.
 */
package com.garlano.mytuner.dataprovider.api

import api.ApiProvider
import app.dao.Country
import com.garlano.mytuner.dataprovider.api.apple.SongSearch
import database.DatabaseHelper
import dbaccess.DatabaseOpener
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import repository.CountryRepository
import repository.PlayablesRepository
import repository.RegionsRepository
import stubserver.BackendStubServer
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class BackendTest {
    /**
     * JUnit creates a new instance for each test, so every test gets its own started server and
     * helper database, and both are closed in stop.
     */
    private val server = BackendStubServer.start()
    private val helper = DatabaseHelper(RuntimeEnvironment.getApplication(), "backend-test.db")

    @Before
    fun pointAtServer() {
        // ApiSettings is global state, so it is set again before every test, because each test's
        // server has its own base URL.
        ApiSettings.baseUrl = server.baseUrl()
        ApiSettings.musicSearchUrl = server.baseUrl()
        ApiSettings.countryCode = "ES"
    }

    @After
    fun stop() {
        server.close()
        helper.close()
    }

    @Test
    fun countriesAreFetchedAndStored() {
        // The source receives a lambda that hands it the helper's session, so the countries it
        // loads land in the helper database that is read next.
        val countries = CountryRepository.Source(ApiProvider.instance) { helper.session }.load()
        assertEquals(4, countries.size)
        val stored = helper.session.countryDao.loadAll().map { (it as Country).code }
        assertEquals(setOf("ES", "FR", "PT", "AD"), stored.toSet())
    }

    @Test
    fun storedCountriesServeWhenServerIsDown() {
        val source = CountryRepository.Source(ApiProvider.instance) { helper.session }
        // The first load fills the database. After the server closes, a second load still returns
        // the four countries, ordered by name, while loading regions yields an empty list.
        source.load()
        server.close()
        assertEquals(listOf("Andorra", "France", "Portugal", "Spain"), source.load().map { it.name })
        assertEquals(emptyList<Any>(), RegionsRepository(ApiProvider.instance).loadRegions())
    }

    @Test
    fun regionsOfTheUsersCountryCountTheirStations() {
        val regions = RegionsRepository(ApiProvider.instance).loadRegions()
        // The regions come ordered by name, each paired with its station count.
        assertEquals(listOf("Andalusia" to 1, "Catalonia" to 1, "Madrid" to 2), regions.map { it.name to it.stationCount })
    }

    @Test
    fun nearbyStationsComeNearestFirstAndAreKept() {
        val database = DatabaseOpener.open(RuntimeEnvironment.getApplication())
        // The returned stations are also written to the database opened here, streams included, so
        // both the station and its stream URL can be read back from it.
        val near = PlayablesRepository.stationsNear(40.42, -3.70, 5)
        assertEquals(listOf(1000L, 1001L), near.map { it.id })
        val stored = database.session.radioDao.load(1000L) as app.dao.Radio
        assertEquals("Sol FM", stored.name)
        assertEquals(server.baseUrl() + "stream/1000", (database.session.streamDao.load(1L) as app.dao.Stream).url)
        database.close()
    }

    @Test
    fun stationsByGenreArePagedAcrossCountries() {
        // With no country given, genre 102 returns stations from more than one country, in this
        // order.
        val jazz = PlayablesRepository.stationsByGenre(102, country = null)
        assertEquals(listOf("Ona Jazz", "Paris Jazz Club"), jazz.map { it.details.name })
        assertEquals(1, ApiProvider.instance.stations(null, 100, null, 1, 3).items.size)
    }

    @Test
    fun episodesOfAPodcast() {
        val podcast = PlayablesRepository.podcasts().first { it.title == "Morning Briefing" }
        assertEquals(listOf(5000L, 5001L), PlayablesRepository.episodes(podcast.id).map { it.episodeId })
    }

    @Test
    fun searchKeepsToItsScope() {
        // Without a scope, the search returns an id, matching items and related items. With the
        // "radios" scope, the related items come back empty.
        val all = SearchApi.search("jazz", "beldanex", "client-1", "es_ES", null)!!
        assertNotNull(all.searchId)
        assertEquals(listOf(1002L, 1005L), all.items.map { it.id })
        assertEquals(listOf(501L), all.relatedItems.map { it.id })
        val radiosOnly = SearchApi.search("jazz", "beldanex", "client-1", "es_ES", "radios")!!
        assertTrue(radiosOnly.relatedItems.isEmpty())
    }

    @Test
    fun pushTokenIsRegistered() {
        // The registration result code is expected to be 0, and get waits at most 5 seconds for
        // it.
        assertEquals(0, PushApi.registerToken("beldanex", "user-1", "token-1").get(5, TimeUnit.SECONDS).resultCode)
    }

    @Test
    fun songCoverIsFoundInTheCountrysStore() {
        // The cover is looked up in the ES store and comes back as an art URL on the stub server.
        val cover = SongSearch.coverUrl("Luna Clara", "Mar Abierto", "ES", 300).get(5, TimeUnit.SECONDS)
        assertEquals(server.baseUrl() + "art/9003.jpg", cover)
    }
}
