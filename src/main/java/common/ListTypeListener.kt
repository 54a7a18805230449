package common

import app.bridge.ComponentHolder
import headerviews.OnListTypeSelectedListener

/**
 * A tab header's grid/list toggle; [kind] says which tab: 2 is the Near Me tab, whose holder
 * stores the choice, broadcasts it and logs it.
 */
class ListTypeListener(private val target: Any, private val kind: Int) : OnListTypeSelectedListener {

    override fun onListTypeSelected(first: Boolean) {
        when (kind) {
            2 -> (target as ComponentHolder).setGridPresentation(first)
            else -> throw IllegalStateException("No list type listener of kind $kind")
        }
    }
}
