/*
 * Drives the real MainActivity and its home screen against a stub backend whose stations answer a
 * device in Spain. The tests find home pages among the home fragment's children and wait on
 * background loads by draining the main looper. They lay lists out at fixed sizes so view holders
 * exist, and flip the header's list-type selector between tiles and rows. One test taps a station
 * and checks the shared MediaParser selection. The others heart stations from the first tab, count
 * the favourites in the database, then check the favourites page, its layout toggle, and the
 * reorder screen reached by a long press.
 */
package com.tordato.beldanex.screens.home

import analytics.AnalyticsManager
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.dispatch2.MediaParser
import app.dao.UserSelectedEntity
import app.favorites.ReorderTouchCallback
import app.ui.list.ButtonItemViewHolder
import app.ui.list.HomeTabFragment
import app.ui.list.ImageItemViewHolder
import app.ui.list.StationListAdapter
import app.ui.rows.StationElement
import appbase.BaseApplication
import com.garlano.mytuner.dataprovider.api.ApiSettings
import com.squareup.picasso.Picasso
import com.tordato.beldanex.R
import com.tordato.beldanex.base.customviews.MainActivityDynamicHeader
import com.tordato.beldanex.screens.favoritesrecents.RecommendedFragment
import com.tordato.beldanex.screens.bindPlaybackService
import com.tordato.beldanex.screens.forgetEarlierApplication
import com.tordato.beldanex.screens.main.MainActivity
import com.tordato.beldanex.screens.reorderfavorites.ReorderFavoritesFragment
import dbaccess.DatabaseOpener
import selections.SelectionType
import model.Radio
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.BackendStubServer

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "es-rES") // a device in Spain, where the stub backend's stations are
class HomeFragmentTest {
    private val app = RuntimeEnvironment.getApplication()
    private val server = BackendStubServer.start()

    @Before
    fun setUp() {
        // Set before any screen starts, so every request these tests make goes to the stub.
        ApiSettings.baseUrl = server.baseUrl()
        BaseApplication.attach(app)
        AnalyticsManager(emptyList())
        runCatching { Picasso.setSingletonInstance(Picasso.Builder(app).build()) }
        // Drops the view model factory cached by an earlier test, so this test's view models get
        // this application.
        forgetEarlierApplication()
        // Binding to the playback service then returns this service's binder, so the activity's
        // playback connection reaches it.
        bindPlaybackService()
    }

    @After
    fun stop() {
        // MediaParser is shared across the process; clearing the selection keeps a played station
        // from leaking into the next test.
        MediaParser.getInstance().selectedItem.value = null
        server.close()
    }

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    private lateinit var home: HomeFragment

    private fun openHome() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Once setup has run, the home screen is the primary fragment of the activity's main nav
        // host.
        home = activity.supportFragmentManager.findFragmentById(R.id.main_nav_host)!!.childFragmentManager.primaryNavigationFragment as HomeFragment
    }

    /**
     * Returns the first child fragment of type T, or null if the pager has not made that page yet.
     */
    private inline fun <reified T> page(): T? = home.childFragmentManager.fragments.filterIsInstance<T>().firstOrNull()

    /** The station row [index] of [adapter] as its list shows it. */
    private fun row(view: View, adapter: StationListAdapter, index: Int = 0): RecyclerView.ViewHolder {
        // The fragment's view can be a layout around the list, so the first RecyclerView inside it
        // is used.
        val list = findList(view)!!
        // A list in a test has no window size. Measuring it at 480 by 2000 and laying it out binds
        // the rows, so view holders can be found.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 480, 2000)
        // Adapter positions of the station rows only: if position 0 holds another kind of item,
        // index 0 maps to position 1.
        val rows = adapter.items.indices.filter { adapter.items[it] is StationElement }
        // A row outside the 2000 pixels laid out has no view holder, and the !! throws.
        return list.findViewHolderForAdapterPosition(rows[index])!!
    }

    /**
     * Searches the view tree depth first, and the first RecyclerView found wins.
     */
    private fun findList(view: View): RecyclerView? = when (view) {
        is RecyclerView -> view
        is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findList(view.getChildAt(it)) }
        else -> null
    }

    /**
     * Titles of the station rows; an adapter not made yet gives an empty list.
     */
    private fun stations(adapter: StationListAdapter?) = adapter?.items.orEmpty().filterIsInstance<StationElement>().map { (it.station as Radio).title }

    /**
     * The first argument is the opposite of toList: false leads to rows, after which the adapters
     * stop being compact.
     */
    private fun toggleToList(toList: Boolean) =
        home.requireView().requireViewById<MainActivityDynamicHeader>(R.id.tmw_activity_header).listingType.setListTypeSelected(!toList, true)

    @Test
    fun homeTabsShowTheStationsAsTilesOrRowsAndATapPlays() {
        openHome()
        val tab = page<HomeTabFragment>()!!
        // The first tab fills from the stub backend off the main thread.
        waitFor { stations(tab.adapter).isNotEmpty() }
        assertEquals("Sol FM", stations(tab.adapter).first())
        // Tiles by default, so the first station row is an image item.
        assertTrue(row(tab.requireView(), tab.adapter!!) is ImageItemViewHolder)

        toggleToList(true)
        // compact turns false once the tab has switched to rows.
        waitFor { tab.adapter!!.compact.not() }
        val row = row(tab.requireView(), tab.adapter!!)
        assertTrue(row is ButtonItemViewHolder)

        // The activity's playback view model takes the station (the mini player shows it) and
        // hands it to the playback service.
        row.itemView.performClick()
        // The selection is set after the click is handled, so the test waits for it.
        waitFor { MediaParser.getInstance().selectedItem.value != null }
        assertEquals("Sol FM", (MediaParser.getInstance().selectedItem.value as Radio).title)
    }

    /** Opens the home screen in rows, taps the hearts of its first [count] stations, and shows the favourites page. */
    private fun heartAndShowFavourites(count: Int): RecommendedFragment {
        openHome()
        toggleToList(true)
        val tab = page<HomeTabFragment>()!!
        waitFor { stations(tab.adapter).isNotEmpty() && !tab.adapter!!.compact }
        for (i in 0 until count) {
            (row(tab.requireView(), tab.adapter!!, i) as ButtonItemViewHolder).favoriteButton!!.performClick()
            // Each heart is waited on until the database holds i + 1 favourites, so the next tap
            // starts from a stored state.
            waitFor { home.childFragmentManager.fragments.isNotEmpty() && favouriteCount() == i + 1 }
        }
        // The tab redraws its hearts once the favourite is stored.
        fun heart() = shadowOf((row(tab.requireView(), tab.adapter!!) as ButtonItemViewHolder).favoriteButton!!.drawable).createdFromResId
        // heart() reads which drawable resource the first row's button was made from.
        waitFor { heart() == R.drawable.ic_heart }
        assertEquals(R.drawable.ic_heart, heart())
        // Page 2 of the home pager is the favourites page; the switch is made without animation.
        home.requireView().requireViewById<ViewPager2>(R.id.home_pager).setCurrentItem(2, false)
        // Waits until the favourites view model has loaded all count stations.
        waitFor { page<RecommendedFragment>()?.recentsViewModel?.favorites?.value?.size == count }
        return page<RecommendedFragment>()!!
    }

    private fun favouriteCount(): Int {
        val helper = DatabaseOpener.open(app)
        try {
            // Counts only favourite selections; recents of the same stations are left out.
            return helper.session.userSelectedEntityDao.loadAll().count { (it as UserSelectedEntity).selectionType == SelectionType.FAVORITE.code }
        } finally {
            helper.close()
        }
    }

    @Test
    fun aHeartMakesTheStationAFavouriteThatTheFavouritesPageShowsAndTheToggleReachesIt() {
        val favourites = heartAndShowFavourites(1)
        assertEquals(listOf("Sol FM"), stations(favourites.adapter))
        // The favourites page follows the rows choice made on the home screen.
        assertTrue(!favourites.adapter.compact)

        // Back to tiles, which the favourites page should follow.
        toggleToList(false)
        waitFor { favourites.adapter.compact }
        assertTrue(favourites.adapter.compact)
    }

    @Test
    fun aLongPressedFavouriteLeadsToTheReorderScreenWhoseSaveChangesTheOrderShown() {
        val favourites = heartAndShowFavourites(2)
        // New favourites go last.
        assertEquals(listOf("Sol FM", "Noticias Madrid"), stations(favourites.adapter))

        // Long-presses the first favourite row.
        row(favourites.requireView(), favourites.adapter).itemView.performLongClick()
        // The home screen's own fragment manager is the nav host's, where the reorder screen
        // becomes primary.
        val navHost = home.parentFragmentManager
        waitFor { navHost.primaryNavigationFragment is ReorderFavoritesFragment }
        val reorder = navHost.primaryNavigationFragment as ReorderFavoritesFragment
        // Both favourites are listed before the drag.
        waitFor { reorder.adapter?.itemCount == 2 }
        val list = reorder.requireView().requireViewById<RecyclerView>(R.id.rv_reorder_favorites)
        // Laid out so both rows have view holders for the drag.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 480, 800)
        // The second one dragged to the top, then Save.
        ReorderTouchCallback().onMove(list, list.findViewHolderForAdapterPosition(1)!!, list.findViewHolderForAdapterPosition(0)!!)
        reorder.requireView().requireViewById<View>(R.id.btn_reorder_save).performClick()

        // Saving leads back to the home screen, which has to make its view again before a page can
        // be chosen.
        waitFor { navHost.primaryNavigationFragment === home && home.view != null }
        home.requireView().requireViewById<ViewPager2>(R.id.home_pager).setCurrentItem(2, false)
        // The favourites page is made anew, so the test waits for both stations.
        waitFor { stations(page<RecommendedFragment>()?.adapter).size == 2 }
        // The saved order replaces the order in which the stations were hearted.
        assertEquals(listOf("Noticias Madrid", "Sol FM"), stations(page<RecommendedFragment>()!!.adapter))
    }
}
