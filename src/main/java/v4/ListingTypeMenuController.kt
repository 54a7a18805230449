package v4

import android.view.MenuItem
import listing.ListPresentationType

/**
 * The toolbar's grid/list switch: of its two items only the one that switches away from the
 * current layout shows. A pick is reported to [onListingTypeChanged] (grid = true) and [callback].
 */
class ListingTypeMenuController(private val listItem: MenuItem, private val gridItem: MenuItem) {
    var onListingTypeChanged: ((Boolean) -> Unit)? = null
    var callback: ((ListPresentationType) -> Unit)? = null

    init {
        listItem.setOnMenuItemClickListener { pick(false) }
        gridItem.setOnMenuItemClickListener { pick(true) }
    }

    /** Shows the item that switches to the other layout. */
    fun setGridSelected(isGrid: Boolean) {
        listItem.isVisible = isGrid
        gridItem.isVisible = !isGrid
    }

    fun setGridLayout(isGrid: Boolean) = setGridSelected(isGrid)

    fun setListingTypeItems(isGrid: Boolean) = setGridSelected(isGrid)

    private fun pick(isGrid: Boolean): Boolean {
        setGridSelected(isGrid)
        onListingTypeChanged?.invoke(isGrid)
        callback?.invoke(ListPresentationType.fromGrid(isGrid))
        return true
    }
}
