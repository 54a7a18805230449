/*
 * Checks the by-genre world list against the stub backend. It must show three genres, the first
 * named Pop with a count text of 4 stations. After opening a genre and popping back, the list must
 * be filled again. The rows helper finds the fragment, waits for items and lays the list out so
 * view holders exist, building a new TestNavHost when none is passed.
 */
package com.tordato.beldanex.screens.world.bygenre

import analytics.AnalyticsManager
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import appbase.BaseApplication
import com.garlano.mytuner.dataprovider.api.ApiSettings
import com.tordato.beldanex.R
import com.tordato.beldanex.screens.TestNavHost
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubserver.BackendStubServer

@RunWith(RobolectricTestRunner::class)
class WorldPlayablesByGenreFragmentTest {
    private val server = BackendStubServer.start()

    @Before
    fun pointAtServer() {
        ApiSettings.baseUrl = server.baseUrl()
        BaseApplication.attach(RuntimeEnvironment.getApplication())
        AnalyticsManager(emptyList())
    }

    @After
    fun stop() = server.close()

    /**
     * The default argument builds a fresh host; passing one lets a test look the list up again on
     * a host that has navigated.
     */
    private fun rows(nav: TestNavHost = TestNavHost(R.id.world_by_genre_dest, WorldPlayablesByGenreFragment::class.java)): RecyclerView {
        val fragment = nav.host.childFragmentManager.primaryNavigationFragment as WorldPlayablesByGenreFragment
        val list = fragment.requireView().requireViewById<RecyclerView>(R.id.rv_world_list)
        // The adapter fills only after the backend answers, so the layout waits until it has
        // items.
        nav.waitFor { (list.adapter?.itemCount ?: 0) > 0 }
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        return list
    }

    @Test
    fun listsTheGenresWithTheirStationCounts() {
        val list = rows()
        assertEquals(3, list.adapter!!.itemCount)
        val first = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Pop", first.requireViewById<TextView>(R.id.tv_world_item_name).text.toString())
        // The count is shown as the number followed by the word stations.
        assertEquals("4 stations", first.requireViewById<TextView>(R.id.tv_world_item_count).text.toString())
    }

    @Test
    fun comingBackFromAGenreListsTheGenresAgain() {
        val nav = TestNavHost(R.id.world_by_genre_dest, WorldPlayablesByGenreFragment::class.java)
        rows(nav).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        nav.idle()
        nav.navController.popBackStack()
        nav.idle()
        // rows runs again on the same host, finding the recreated view and waiting for its list to
        // refill with all three genres.
        assertEquals(3, rows(nav).adapter!!.itemCount)
    }
}
