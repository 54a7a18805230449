package com.tordato.beldanex.screens.podcasts

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentFactory
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.GridLayoutManager
import app.ui.state.PodcastDetailFragmentArgs
import appbase.BaseApplication
import com.garlano.mytuner.dataprovider.api.ApiSettings
import com.tordato.beldanex.R
import com.squareup.picasso.Picasso
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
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
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.setTheme(R.style.Theme_BeldaNex_Screens)
        // Screens the tab leads to are stood in for by plain fragments.
        activity.supportFragmentManager.fragmentFactory = object : FragmentFactory() {
            override fun instantiate(classLoader: ClassLoader, className: String): Fragment =
                if (className == PodcastsFragment::class.java.name) super.instantiate(classLoader, className) else Fragment()
        }
        val host = NavHostFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, host).commitNow()
        val navController: NavController = host.navController
        val graph = navController.navInflater.inflate(R.xml.nav_graph)
        graph.setStartDestination(R.id.podcasts_dest)
        navController.setGraph(graph, Bundle())
        ShadowLooper.idleMainLooper()
        val fragment = host.childFragmentManager.primaryNavigationFragment as PodcastsFragment
        val list = fragment.binding.rvPodcasts
        waitFor { (list.adapter?.itemCount ?: 0) > 0 }

        assertEquals(2, list.adapter!!.itemCount)
        assertTrue(list.layoutManager is GridLayoutManager)

        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(R.id.podcast_detail_dest, navController.currentDestination?.id)
        val args = PodcastDetailFragmentArgs.fromBundle(navController.currentBackStackEntry!!.arguments!!)
        assertEquals("Jazz Stories", args.argPodcast.title)
    }

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            ShadowLooper.idleMainLooper()
        }
    }
}
