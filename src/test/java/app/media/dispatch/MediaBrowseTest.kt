/*
 * Walks the playback service's browse tree against a local stub backend and checks the children of
 * the root, top-station, region, favourite and podcast nodes as mediaId|title strings. The stub's
 * base URL, the API country and the stored user country are all set before the first children
 * call, because the tree's lists come from the backend for that country. Favourites come from the
 * local database instead. So the test clears the saved selections and stores the one radio before
 * reading that node.
 */
package app.media.dispatch

import app.dao.Radio as StoredRadio
import androidx.preference.PreferenceManager
import browse.MediaRepository
import com.facebook.appevents.AppHelpers
import com.facebook.appevents.AppAccessor
import com.garlano.mytuner.dataprovider.api.ApiSettings
import location.GetLocation
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import selections.EntityType
import shared.FavoritesManager
import stubserver.BackendStubServer

@RunWith(RobolectricTestRunner::class)
class MediaBrowseTest {
    /**
     * Started for each test instance and closed after each test.
     */
    private val server = BackendStubServer.start()
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun stop() = server.close()

    /** The playback service's browse tree, built as the service builds it. */
    private fun children(nodeId: String) =
        ActionHandler(app, MediaRepository(app), GetLocation()).loadMediaChildren(nodeId)?.map { "${it.mediaId}|${it.description.title}" }

    @Test
    fun theTreeListsTheAppsStationsAndLists() {
        ApiSettings.baseUrl = server.baseUrl()
        ApiSettings.countryCode = "ES"
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString(AppHelpers.PREF_USER_COUNTRY, "ES").commit()
        assertEquals(
            listOf("NAV_STATION_TOPS|Top stations", "NAV_STATION_REGION_LIST|Regions", "NAV_FAVORITES|Favourites",
                "NAV_RECENTS|Recently played", "NAV_NEAR_ME|Near me", "NAV_PODCASTS|Podcasts"),
            children("__ROOT__")
        )
        val tops = children("NAV_STATION_TOPS")!!
        assertEquals("radio/1000|Sol FM", tops.first())
        assertEquals("radio/1000|Sol FM", children("NAV_STATION_REGION_DETAIL/10")!!.first())

        // The DAOs are reached through the running application, so the favourite lands in the same
        // store the tree reads.
        val session = AppAccessor.application().g()
        session.userSelectedEntityDao.deleteAll()
        session.radioDao.insertOrReplace(StoredRadio().apply { id = 1000L; name = "Sol FM"; imageUrl = "" })
        FavoritesManager.add(session.userSelectedEntityDao, 1000L, EntityType.RADIO)
        assertEquals(listOf("radio/1000|Sol FM"), children("NAV_FAVORITES"))

        assertEquals(listOf("NAV_PODCAST_EPISODES/500|Morning Briefing"), children("NAV_PODCASTS")!!.take(1))
        // An id the tree doesn't know yields null rather than an empty list.
        assertNull(children("NAV_SOMETHING_ELSE"))
    }
}
