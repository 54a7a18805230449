/*
 * Checks that the recommended screen lists the favourite stations. setUp attaches the application,
 * gives Picasso an instance, empties the selections table and stores two recently played stations.
 * Each select opens a database helper, writes a station and one selection, and closes the helper.
 * shownIds opens the screen through TestNavHost, waits for the favourites to load and returns the
 * station ids the adapter shows.
 */
package com.tordato.beldanex.screens.favoritesrecents

import android.view.View
import app.dao.UserSelectedEntity
import app.ui.rows.StationElement
import appbase.BaseApplication
import com.squareup.picasso.Picasso
import com.tordato.beldanex.R
import com.tordato.beldanex.screens.TestNavHost
import dbaccess.DatabaseOpener
import model.Radio
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import selections.EntityType
import selections.SelectionType

@RunWith(RobolectricTestRunner::class)
class RecommendedFragmentTest {

    @Before
    fun setUp() {
        BaseApplication.attach(RuntimeEnvironment.getApplication())
        // Setting Picasso's singleton a second time in one process throws, so runCatching keeps
        // the instance already set.
        runCatching { Picasso.setSingletonInstance(Picasso.Builder(RuntimeEnvironment.getApplication()).build()) }
        // A database left by an earlier test in this process is emptied first.
        val helper = DatabaseOpener.open(RuntimeEnvironment.getApplication())
        try { helper.session.userSelectedEntityDao.deleteAll() } finally { helper.close() }
        // Two stored stations, both played lately.
        select(1, SelectionType.RECENT, "2026-01-01T10:00:00")
        select(2, SelectionType.RECENT, "2026-01-02T10:00:00")
    }

    private fun select(id: Long, type: SelectionType, date: String) {
        val helper = DatabaseOpener.open(RuntimeEnvironment.getApplication())
        try {
            val session = helper.session
            // insertOrReplace lets a station that is already stored be selected again.
            session.radioDao.insertOrReplace(app.dao.Radio().also { it.id = id; it.name = "Station $id"; it.imageUrl = "" })
            session.userSelectedEntityDao.insert(UserSelectedEntity().also {
                it.objectId = id
                it.entityType = EntityType.RADIO.code
                it.selectionType = type.code
                it.position = 0
                it.date = date
            })
        } finally {
            helper.close()
        }
    }

    private fun shownIds(): List<Long> {
        val nav = TestNavHost(R.id.recommended_dest, RecommendedFragment::class.java)
        val fragment = nav.host.childFragmentManager.primaryNavigationFragment as RecommendedFragment
        // The favourites load off the main thread, so the test waits until the value arrives or 10
        // s pass.
        nav.waitFor { fragment.recentsViewModel.favorites.value != null }
        // Once the favourites are loaded, the progress bar is hidden.
        assertEquals(View.GONE, fragment.progressBar.visibility)
        return fragment.adapter.items.filterIsInstance<StationElement>().map { (it.station as Radio).id }
    }

    @Test
    fun listsTheFavourites() {
        select(1, SelectionType.FAVORITE, "2026-01-01T09:00:00")
        // Station 1 was both played and hearted, so only it shows; station 2 was only played and
        // stays out.
        assertEquals(listOf(1L), shownIds())
    }
}
