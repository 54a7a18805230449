package callbacks

import app.bridge.ComponentHolder
import headerviews.OnListTypeSelectedListener

/** A header's grid/list toggle; kind 5: the choice is stored, broadcast and logged by the holder. */
class ListTypeCallback(private val holder: ComponentHolder, private val kind: Int) : OnListTypeSelectedListener {

    override fun onListTypeSelected(first: Boolean) {
        // The toggle's first button is the grid.
        holder.setGridPresentation(first)
    }
}
