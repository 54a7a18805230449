/*
 * Tests favourites reordering against the real FavoritesStore database and the
 * ReorderFavoritesFragment screen. Before each test the application is attached and both the
 * favourites and station tables are emptied. The favourite helper inserts a station row and a
 * matching favourite row at a given position. The first two tests go only through FavoritesStore
 * and FavoritesViewModel.persistOrder, checking order, deletion and that favourites without a
 * station row are dropped. The last two host the fragment in a bare FragmentActivity and wait for
 * the background read to fill the list. They check that removal is held until Save and that the
 * rows follow values set on the view model's live data.
 */
package com.tordato.beldanex.screens.reorderfavorites

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.dao.DaoSession
import app.dao.Radio
import app.dao.UserSelectedEntity
import app.favorites.FavoritesViewModel
import appbase.BaseApplication
import com.tordato.beldanex.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import selections.EntityType
import selections.SelectionType
import storage.FavoritesStore
import uistate.Failure
import uistate.Success

@RunWith(RobolectricTestRunner::class)
class ReorderFavoritesTest {
    /**
     * Taken from the store's shared session in setUp; lateinit because the store needs the
     * attached application first.
     */
    private lateinit var session: DaoSession

    @Before
    fun store() {
        BaseApplication.attach(RuntimeEnvironment.getApplication())
        session = FavoritesStore.session().daoSession
        // The store keeps its connection for the process, so rows of an earlier test may still be there.
        session.userSelectedEntityDao.deleteAll()
        session.radioDao.deleteAll()
    }

    /** A stored station that is a favourite at [position]; returns the favourite's row id. */
    private fun favourite(stationId: Long, name: String, position: Int): Long {
        session.radioDao.insert(Radio().apply { id = stationId; this.name = name; imageUrl = "" })
        // insert returns the new favourite's row id, which the tests use to check deletion and the
        // fragment's pending delete list.
        return session.userSelectedEntityDao.insert(UserSelectedEntity().apply {
            objectId = stationId
            entityType = EntityType.RADIO.code
            selectionType = SelectionType.FAVORITE.code
            this.position = position
        })
    }

    /**
     * Reads the store anew on each call, so it reflects what is saved in the database rather than
     * what a screen shows.
     */
    private fun titles() = FavoritesStore().favorites().map { it.selectable.getTitle() }

    @Test
    fun saveDeletesRemovedFavouritesAndStoresTheShownOrder() {
        // Positions 2, 1 and 0 come back as Alpha, Bravo, Charlie, so the store lists favourites
        // by descending position.
        favourite(1, "Alpha", 2)
        val bravo = favourite(2, "Bravo", 1)
        favourite(3, "Charlie", 0)
        val shown = FavoritesStore().favorites()
        assertEquals(listOf("Alpha", "Bravo", "Charlie"), shown.map { it.selectable.getTitle() })

        // Bravo removed, Charlie dragged to the top.
        FavoritesViewModel.persistOrder(FavoritesViewModel(), listOf(bravo), listOf(shown[2], shown[0]))

        // With Charlie saved ahead of Alpha, the positions persistOrder writes must keep that list
        // order under the store's descending sort.
        assertEquals(listOf("Charlie", "Alpha"), titles())
        // Loading by the removed favourite's row id gives null, so the row is deleted from the
        // table, not just left out of the list.
        assertNull(session.userSelectedEntityDao.load(bravo))
    }

    @Test
    fun favouriteOfAStationNoLongerStoredIsLeftOut() {
        favourite(1, "Alpha", 1)
        // This favourite points at station 99, which has no station row; its position 5 is the
        // highest, so it would be listed first if kept.
        session.userSelectedEntityDao.insert(UserSelectedEntity().apply {
            objectId = 99L
            entityType = EntityType.RADIO.code
            selectionType = SelectionType.FAVORITE.code
            position = 5
        })
        assertEquals(listOf("Alpha"), titles())
    }

    @Test
    fun screenListsFavouritesAndRemoveTakesTheRowOffUntilSave() {
        favourite(1, "Alpha", 1)
        val bravo = favourite(2, "Bravo", 0)
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = ReorderFavoritesFragment()
        // commitNow adds the fragment and creates its view at once, so requireView works on the
        // next line.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.rv_reorder_favorites)!!
        // The favourites are read off the main thread.
        var waits = 0
        // Up to 100 tries of 20 ms, about two seconds: sleeping lets the background read finish,
        // and idling the main looper delivers its result to the adapter.
        while (list.adapter!!.itemCount < 2 && waits++ < 100) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        // Exact 480 by 800 specs give the list a real size so it creates and binds view holders
        // for the rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 480, 800)

        // Position 1 is Bravo, since its stored position 0 is below Alpha's.
        val row = list.findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals("Bravo", row.findViewById<TextView>(R.id.favorite_title)!!.text.toString())
        row.findViewById<View>(R.id.favorite_remove)!!.performClick()

        // The row leaves the adapter at once, while deleteIds keeps Bravo's favourite row id for
        // the later Save.
        assertEquals(listOf("Alpha"), fragment.adapter!!.items.map { it.selectable.getTitle() })
        assertEquals(listOf(bravo), fragment.deleteIds)
        // Nothing is deleted before Save.
        assertEquals(listOf("Alpha", "Bravo"), titles())
    }

    @Test
    fun aLoadOfAnotherSizeOrAFailedLoadRedoesTheShownRows() {
        favourite(1, "Alpha", 1)
        favourite(2, "Bravo", 0)
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = ReorderFavoritesFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.rv_reorder_favorites)!!
        fun layout() {
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 480, 800)
        }
        // The list is laid out only once both favourites are in the adapter, so the first child
        // count covers the whole loaded list.
        com.tordato.beldanex.screens.waitFor { list.adapter!!.itemCount == 2 }
        layout()
        assertEquals(2, list.childCount)

        // Setting the live data directly replaces the loaded list with a one-item list; the
        // laid-out rows must shrink to match.
        fragment.viewModel.favoritesData.value = Success(FavoritesStore().favorites().take(1))
        layout()
        assertEquals(1, list.childCount)
        // A Failure clears the shown rows rather than keeping the last successful list.
        fragment.viewModel.favoritesData.value = Failure(Exception("read failed"))
        layout()
        assertEquals(0, list.childCount)
    }
}
