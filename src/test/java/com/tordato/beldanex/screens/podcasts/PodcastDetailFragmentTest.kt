/*
 * Robolectric tests of the podcast detail screen reached from the podcasts list. They cover its
 * title and episode count, marking it favourite, and playing then pausing an episode. Each test
 * starts a stub backend and sets country ES before any screen loads. It then opens the list, lays
 * out the RecyclerView by hand and taps row 1, which the stub serves as Jazz Stories with id 501.
 */
package com.tordato.beldanex.screens.podcasts

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.garlano.mytuner.dataprovider.api.ApiSettings
import com.garlano.mytuner.dataprovider.db.objects.Podcast
import dbaccess.DatabaseOpener
import favorites.FavoriteChecks
import com.tordato.beldanex.R
import com.tordato.beldanex.screens.TestNavHost
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.BackendStubServer
import com.tordato.beldanex.screens.ForwardingMediaController
import org.junit.Assert.assertFalse
import app.util.HelperUtils
@RunWith(RobolectricTestRunner::class)
class PodcastDetailFragmentTest {
    private val server = BackendStubServer.start()

    @Before
    fun pointAtServer() {
        ApiSettings.baseUrl = server.baseUrl()
        ApiSettings.countryCode = "ES"
    }

    @After
    fun stop() = server.close()

    @Test
    fun pickedPodcastShowsItsEpisodesAndBecomesFavourite() {
        val nav = TestNavHost(R.id.podcasts_dest, PodcastsFragment::class.java, PodcastDetailFragment::class.java)
        val list = nav.activity.findViewById<RecyclerView>(R.id.rv_podcasts)!!
        nav.waitFor { (list.adapter?.itemCount ?: 0) > 0 }
        // A RecyclerView binds no view holders until it is measured and laid out. A fixed
        // 1080x1920 frame makes position 1 present, so the lookup below does not return null.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        nav.idle()

        val detail = nav.host.childFragmentManager.primaryNavigationFragment as PodcastDetailFragment
        val episodes = detail.binding.rvEpisodes
        nav.waitFor { (episodes.adapter?.itemCount ?: 0) > 0 }
        assertEquals("Jazz Stories", nav.activity.findViewById<Toolbar>(R.id.podcast_toolbar)!!.title)
        assertEquals(EPISODES_OF_JAZZ_STORIES, episodes.adapter!!.itemCount)

        // The toolbar action action_none is expected to toggle the favourite. The database is then
        // polled because the write does not land at once.
        nav.activity.findViewById<Toolbar>(R.id.podcast_toolbar)!!.menu.performIdentifierAction(R.id.action_none, 0)
        val store = DatabaseOpener.open(nav.activity)
        val podcast = Podcast().apply { id = 501 }
        nav.waitFor { FavoriteChecks.isFavorite(store.session, podcast) }
        assertTrue(FavoriteChecks.isFavorite(store.session, podcast))
        // Closes the database opened above.
        store.close()
    }

    @Test
    fun tappingAnEpisodePlaysItAndTappingItAgainPausesIt() {
        val nav = TestNavHost(R.id.podcasts_dest, PodcastsFragment::class.java, PodcastDetailFragment::class.java)
        // The screens play through the playback service that the host binds them to.
        val service = nav.service
        // Points the forwarding controller at the host's service, so the episode taps reach it.
        ForwardingMediaController.service = service
        val list = nav.activity.findViewById<RecyclerView>(R.id.rv_podcasts)!!
        nav.waitFor { (list.adapter?.itemCount ?: 0) > 0 }
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        nav.idle()
        val episodes = (nav.host.childFragmentManager.primaryNavigationFragment as PodcastDetailFragment).binding.rvEpisodes
        nav.waitFor { (episodes.adapter?.itemCount ?: 0) > 0 }
        episodes.measure(0, 0)
        episodes.layout(0, 0, 1080, 1920)
        // Taps the last episode row. The lookup relies on the manual layout just above.
        fun tapEpisode() = episodes.findViewHolderForAdapterPosition(episodes.adapter!!.itemCount - 1)!!.itemView.performClick()

        tapEpisode()
        // Playback counts as started once playWhenReady is set and the service reports an active
        // playback state.
        nav.waitFor { service.player.exoPlayer.playWhenReady && HelperUtils.isPlaybackActive(service.playbackState) }
        assertTrue(service.player.exoPlayer.playWhenReady)

        // A second tap on the same row is expected to pause, leaving playWhenReady false.
        tapEpisode()
        nav.waitFor { !service.player.exoPlayer.playWhenReady }
        assertFalse(service.player.exoPlayer.playWhenReady)
        // Stops the service's playback so the player does not keep running after the test.
        service.sessionCallback.onStop()
    }

    private companion object {
        /**
         * The episode count the stub server returns for Jazz Stories.
         */
        const val EPISODES_OF_JAZZ_STORIES = 1
    }
}
