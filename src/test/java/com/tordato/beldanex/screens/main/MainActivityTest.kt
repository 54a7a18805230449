/*
 * Robolectric tests of the main activity. They cover the first tab and the mini player after
 * startup, the locals tab without permission, and deep links for a station, the favourites tab, a
 * podcast and an unknown path. Each test instance starts its own stub backend, and stop() closes
 * it. setUp points the API at the stub, attaches the application, creates an analytics manager
 * with no trackers, sets up Picasso and binds the playback service. The waits poll the main looper
 * every 20 ms against a wall-clock limit, because player and network work finishes off the main
 * thread.
 */
package com.tordato.beldanex.screens.main

import android.content.Intent
import android.os.Looper
import android.view.View
import analytics.AnalyticsManager
import appbase.BaseApplication
import com.garlano.mytuner.dataprovider.api.ApiSettings
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.squareup.picasso.Picasso
import com.tordato.beldanex.R
import media.PlaybackService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.BackendStubServer

import android.net.Uri
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import app.ui.rows.StationElement
import com.tordato.beldanex.screens.favoritesrecents.RecommendedFragment
import com.tordato.beldanex.screens.forgetEarlierApplication
import com.tordato.beldanex.screens.home.HomeFragment
import com.tordato.beldanex.screens.podcasts.PodcastDetailFragment
import model.Radio
import app.dao.Radio as StoredRadio
import app.dao.Stream
import com.facebook.appevents.AppAccessor
import com.tordato.beldanex.screens.ForwardingMediaController
import com.tordato.beldanex.screens.bindPlaybackService
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * JUnit builds a new instance per test method, so each test gets a fresh server.
     */
    private val server = BackendStubServer.start()
    private lateinit var service: PlaybackService

    @Before
    fun setUp() {
        ApiSettings.baseUrl = server.baseUrl()
        BaseApplication.attach(app)
        AnalyticsManager(emptyList())
        // The app sets Picasso up in its Application; a bare test application does not.
        runCatching { Picasso.setSingletonInstance(Picasso.Builder(app).build()) }
        service = bindPlaybackService()
    }

    @After
    fun stop() = server.close()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun opensOnTheFirstTabAndShowsTheMiniPlayerOnceConnected() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val miniPlayer = activity.findViewById<View>(R.id.main_mini_player)!!
        // Allows up to 5 s of real time for the service connection to reveal the mini player. Each
        // pass sleeps 20 ms, then drains posted main-thread work.
        val end = System.currentTimeMillis() + 5000
        while (miniPlayer.visibility != View.VISIBLE && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            idle()
        }
        assertEquals(R.id.home_dest, activity.navController.currentDestination?.id)
        assertEquals(View.VISIBLE, miniPlayer.visibility)

        // Selecting the locals item in the bottom bar navigates to that tab.
        activity.findViewById<BottomNavigationView>(R.id.main_bottom_tabs)!!.selectedItemId = R.id.locals_dest
        idle()
        // No location permission: the locals tab leads to the regions list.
        assertEquals(R.id.regions_picker_dest, activity.navController.currentDestination?.id)
    }

    /**
     * Same polling with a 10 s limit. It returns quietly on timeout and leaves the assertion that
     * follows to fail.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            idle()
        }
    }

    /** The app's main screen opened by [link], and the screen its navigation shows. */
    private fun open(link: String): Pair<MainActivity, Fragment?> {
        // The link is the launch intent's data. After setup and an idle, the nav host's primary
        // fragment is the screen the link chose, or null if none was set.
        val activity = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java).setData(Uri.parse(link))).setup().get()
        idle()
        return activity to activity.supportFragmentManager.findFragmentById(R.id.main_nav_host)!!.childFragmentManager.primaryNavigationFragment
    }

    @Test
    fun linksPlayAStationAsAFavouriteOpenAPodcastsEpisodesAndShowAHomeTab() {
        forgetEarlierApplication()
        val session = AppAccessor.application().g()
        // Station 8 and its one stream 80 (rank 1, pointing at the stub's stream path) are stored
        // so the radio/8 link has a stream to play.
        session.radioDao.insertOrReplace(StoredRadio().apply { id = 8L; name = "Link FM"; imageUrl = "" })
        session.streamDao.insertOrReplace(Stream().apply { id = 80L; radio = 8L; url = server.baseUrl() + "stream/1000"; rank = 1L })
        // Hands the bound service to the forwarding controller, so playback commands from the
        // screens reach this service.
        ForwardingMediaController.service = service
        open("beldanex://radio/8?favorite=true")
        waitFor { service.player.exoPlayer.currentMediaItem != null }
        // The playing item's URI equals the stored stream URL, so the link played the stream saved
        // above.
        assertEquals(server.baseUrl() + "stream/1000", service.player.exoPlayer.currentMediaItem?.localConfiguration?.uri.toString())
        // Stops playback before the next links are opened.
        service.sessionCallback.onStop()

        // The favourites page, opened by its link, lists the station.
        val home = open("beldanex://tab/${HomeFragment.FAVORITES}").second as HomeFragment
        // Titles of the station rows in the first RecommendedFragment under the home screen. The
        // list is empty until that page and its adapter exist.
        fun favourites() = home.childFragmentManager.fragments.filterIsInstance<RecommendedFragment>().firstOrNull()
            ?.adapter?.items.orEmpty().filterIsInstance<StationElement>().map { (it.station as Radio).title }
        waitFor { favourites().isNotEmpty() }
        assertEquals(listOf("Link FM"), favourites())

        val detail = open("beldanex://podcast/501").second as PodcastDetailFragment
        waitFor { (detail.binding.rvEpisodes.adapter?.itemCount ?: 0) > 0 }
        // The stub serves one episode for podcast 501.
        assertEquals(1, detail.binding.rvEpisodes.adapter!!.itemCount)

        // Any other link opens the main screen on its first tab and page.
        val (main, first) = open("beldanex://elsewhere/1")
        assertEquals(R.id.home_dest, main.navController.currentDestination?.id)
        // Page 0 of the home pager is the first page.
        assertEquals(0, first!!.requireView().requireViewById<ViewPager2>(R.id.home_pager).currentItem)
    }
}
