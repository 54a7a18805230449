package listingtype

import android.app.Application
import app.events.BroadcastHelper
import headerstate.HeaderState
import prefs.PrefUtils
import com.tordato.beldanex.R

/**
 * A header's grid/list toggle was used: the choice is stored in the shared grid preference, kept
 * in the header state and announced, so every list of the app re-lays out.
 */
class ListingTypeHandler(private val application: Application, private val headerState: HeaderState) {
    fun onListTypeSelected(grid: Boolean) {
        PrefUtils.putBoolean(application, R.string.pref_is_grid_layout, grid)
        headerState.setGridSelected(grid)
        BroadcastHelper.sendEvent(application, ACTION_LIST_PRESENTATION_TYPE_CHANGED)
    }

    companion object {
        const val ACTION_LIST_PRESENTATION_TYPE_CHANGED = "com.garlano.mytuner.events.LIST_PRESENTATION_TYPE_CHANGED"
    }
}
