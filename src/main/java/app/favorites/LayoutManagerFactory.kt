package app.favorites

import androidx.recyclerview.widget.ItemTouchHelper

import com.tordato.beldanex.screens.reorderfavorites.ReorderFavoritesFragment

class LayoutManagerFactory(val fragment: ReorderFavoritesFragment, val kind: Int) : () -> Any {

    /**
     * kind 0 drops the adapter reference and returns Unit. Other kinds return a new ItemTouchHelper built from
     * a fresh ReorderTouchCallback.
     */
    override fun invoke(): Any {
        return when (kind) {
            0 -> {
                fragment.adapter = null
                Unit
            }
            else -> {
                fragment.javaClass
                val params = ReorderTouchCallback()
                params.setDefaultSwipeDirs(0)
                params.setDefaultDragDirs(51)
                ItemTouchHelper(params)
            }
        }
    }
}
