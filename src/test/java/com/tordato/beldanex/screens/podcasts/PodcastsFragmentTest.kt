/*
 * Robolectric test of the podcasts list. It loads the country's podcasts from a stub backend into
 * a grid, opens the tapped one with the podcast passed as a navigation argument, and reloads the
 * list after going back. pointAtServer sets the API address and the ES country, attaches the
 * application and sets up Picasso before the screen is built.
 */
package com.tordato.beldanex.screens.podcasts

import androidx.recyclerview.widget.GridLayoutManager
import app.ui.state.PodcastDetailFragmentArgs
import appbase.BaseApplication
import com.garlano.mytuner.dataprovider.api.ApiSettings
import com.tordato.beldanex.R
import com.tordato.beldanex.screens.TestNavHost
import com.squareup.picasso.Picasso
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubserver.BackendStubServer

@RunWith(RobolectricTestRunner::class)
class PodcastsFragmentTest {
    private val server = BackendStubServer.start()

    @Before
    fun pointAtServer() {
        ApiSettings.baseUrl = server.baseUrl()
        ApiSettings.countryCode = "ES"
        BaseApplication.attach(RuntimeEnvironment.getApplication())
        // The app sets Picasso up in its Application; a bare test application does not.
        runCatching { Picasso.setSingletonInstance(Picasso.Builder(RuntimeEnvironment.getApplication()).build()) }
    }

    @After
    fun stop() = server.close()

    @Test
    fun listsTheCountrysPodcastsAndOpensOne() {
        val nav = TestNavHost(R.id.podcasts_dest, PodcastsFragment::class.java)
        val navController = nav.navController
        val fragment = nav.host.childFragmentManager.primaryNavigationFragment as PodcastsFragment
        val list = fragment.binding.rvPodcasts
        nav.waitFor { (list.adapter?.itemCount ?: 0) > 0 }

        // The stub serves two podcasts for ES.
        assertEquals(2, list.adapter!!.itemCount)
        assertTrue(list.layoutManager is GridLayoutManager)

        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        nav.idle()
        assertEquals(R.id.podcast_detail_dest, navController.currentDestination?.id)
        // The generated args class reads the podcast back out of the destination's arguments. Row
        // 1 is Jazz Stories.
        val args = PodcastDetailFragmentArgs.fromBundle(navController.currentBackStackEntry!!.arguments!!)
        assertEquals("Jazz Stories", args.argPodcast.title)

        // Back on the list: its new view lists the podcasts again.
        navController.popBackStack()
        nav.idle()
        // binding is read again here because the list held in list belongs to the view from before
        // the navigation.
        val again = fragment.binding.rvPodcasts
        nav.waitFor { (again.adapter?.itemCount ?: 0) > 0 }
        assertEquals(2, again.adapter!!.itemCount)
    }
}
