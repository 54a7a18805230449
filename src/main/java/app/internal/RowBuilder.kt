package app.internal

import app.ui.rows.StationElement
import model.Playable

/** Lays the stations of a list out in rows. */
object RowBuilder {
    /**
     * Wraps each station in a [StationElement] that keeps [spacing] px to its neighbours. A row holds
     * [rowWidth] cells, or [size] where [rowWidth] is 0; a last row left short is filled up with cells
     * from [filler], so its stations keep the width of those above.
     */
    @JvmStatic
    fun build(filler: () -> Any, items: MutableList<Any>, rowWidth: Int, size: Int, spacing: Int): MutableList<Any> {
        val perRow = if (rowWidth > 0) rowWidth else size
        val rows = ArrayList<Any>(items.size + perRow)
        for (item in items) {
            rows.add(item as? StationElement ?: StationElement(item as Playable, spacing))
        }
        val rest = if (perRow > 1) items.size % perRow else 0
        if (rest != 0) {
            repeat(perRow - rest) { rows.add(filler()) }
        }
        return rows
    }
}
