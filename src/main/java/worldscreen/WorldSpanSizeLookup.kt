package worldscreen

import android.content.Context
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.GridLayoutManager
import app.ui.list.StationListAdapter

/**
 * Spans of the world tab's grid: the header row takes the full width, each station cell its share of
 * a row (one column of a tile grid, the full width for a list of rows).
 */
class WorldSpanSizeLookup(
    private val concatAdapter: ConcatAdapter,
    private val layoutManager: GridLayoutManager,
    private val stationAdapter: StationListAdapter,
    private val context: Context
) : GridLayoutManager.SpanSizeLookup() {

    override fun getSpanSize(position: Int): Int {
        val wrapped = concatAdapter.getWrappedAdapterAndPosition(position)
        if (wrapped.first !== stationAdapter) return layoutManager.spanCount
        // A tile takes one column (the tiles are laid out with the grid's own column count); rows
        // share the width among the cells the adapter puts across.
        if (stationAdapter.compact) return 1
        return (layoutManager.spanCount / stationAdapter.spanCount(context.resources).coerceAtLeast(1)).coerceAtLeast(1)
    }
}
