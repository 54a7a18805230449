/*
 * Robolectric tests for StationListAdapter in compact mode. `shown` builds the adapter, attaches
 * it to a RecyclerView with a linear layout manager and submits the stations. It then forces one
 * measure and layout pass at 480 by 2000 pixels, so view holders exist by adapter position. Tests
 * change the selection, lay the list out again and read the bound tiles. Picasso keeps one
 * singleton per process, so a failure to set it again is swallowed.
 */
package app.ui.list

import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.layout.SizeRule
import app.ui.layout.SpanCalculator
import com.squareup.picasso.Picasso
import com.tordato.beldanex.R
import model.Radio
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class StationListAdapterTest {
    private val context = RuntimeEnvironment.getApplication()

    /**
     * Builds a Radio with only the id and the display name set, which are all the tests vary.
     */
    private fun radio(id: Long, name: String) = Radio().also {
        it.id = id
        it.details.name = name
    }

    private fun shown(stations: List<Radio>): Pair<StationListAdapter, RecyclerView> {
        // The app sets the image loader up when it starts; an earlier test may have done it already.
        runCatching { Picasso.setSingletonInstance(Picasso.Builder(context).build()) }
        // The same SizeRule is passed for both size arguments of the adapter.
        val size = SizeRule(R.integer.station_grid_columns, R.integer.grid_list_article_n_columns)
        // The 2 matches the rows of two that the first test counts when it expects one blank cell.
        val adapter = StationListAdapter(ColorDrawable(0), 2, size, size, SpanCalculator(R.dimen.cornerRadius50))
        adapter.compact = true
        val list = RecyclerView(context)
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = adapter
        adapter.submitStations(context, stations)
        // The list needs a parent and an exact measure and layout before
        // findViewHolderForAdapterPosition returns holders; without them every lookup gives null
        // and the `!!` in the tests throws.
        FrameLayout(context).addView(list, 480, 2000)
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 480, 2000)
        return adapter to list
    }

    @Test
    fun compactListShowsTilesAndMarksThePlayingStation() {
        val playing = radio(7, "Jazz FM")
        val (adapter, list) = shown(listOf(radio(1, "News 24"), playing, radio(3, "Rock")))
        // updateSelection alone is not enough to read the views; the extra measure and layout pass
        // lets the visible tiles show the new selection first.
        adapter.updateSelection(true, playing)
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 480, 2000)

        // Three stations in rows of two: one blank cell closes the last row.
        assertEquals(4, adapter.itemCount)
        // Position 1 holds the playing station, between "News 24" and "Rock", and position 0 is
        // the check that nothing else is selected.
        val tile = list.findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals("Jazz FM", tile.findViewById<TextView>(R.id.title)!!.text.toString())
        assertTrue(tile.isSelected)
        assertFalse(list.findViewHolderForAdapterPosition(0)!!.itemView.isSelected)
    }

    @Test
    fun stoppedPlaybackSelectsNothing() {
        val playing = radio(7, "Jazz FM")
        val (adapter, list) = shown(listOf(playing))
        // With playback off, even the station passed in leaves its tile unselected.
        adapter.updateSelection(false, playing)
        list.layout(0, 0, 480, 2000)
        assertFalse(list.findViewHolderForAdapterPosition(0)!!.itemView.isSelected)
    }

    @Test(expected = IllegalArgumentException::class)
    fun unknownViewTypeIsRefused() {
        val (adapter, list) = shown(emptyList())
        // View type 5 is not one the adapter creates, so createHolder throws
        // IllegalArgumentException, which the annotation expects.
        adapter.createHolder(list, 5)
    }
}
