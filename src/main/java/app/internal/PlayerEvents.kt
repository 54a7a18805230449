package app.internal

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.lifecycle.viewModelScope
import app.ui.list.HomeTabFragment
import app.ui.list.LoadTabsAction
import app.utils.getPrefBoolean
import com.tordato.beldanex.R
import kotlinx.coroutines.launch

/**
 * A screen's receiver of the app's local events (kind 11: a home tab): new data, new tabs or a new
 * default country load the tab again; a changed favourite redraws the rows; a changed grid/list
 * choice lays the list out again.
 */
internal class PlayerEvents(private val fragment: HomeTabFragment, private val kind: Int) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (!fragment.isAdded) return
        when (intent.action) {
            USER_SELECTED_UPDATE -> fragment.adapter?.refreshAll()
            LIST_PRESENTATION_TYPE_CHANGED -> {
                val adapter = fragment.adapter ?: return
                // Read through the tab's own context: the shared local broadcast manager hands
                // receivers the context it was first made with.
                adapter.compact = getPrefBoolean(fragment.requireContext(), R.bool.pref_list_presentation_compact_default, true)
                adapter.updateLayout(fragment.requireContext())
            }
            else -> {
                val viewModel = fragment.getTabViewModel()
                viewModel.viewModelScope.launch(block = LoadTabsAction(viewModel))
            }
        }
    }

    private companion object {
        const val USER_SELECTED_UPDATE = "com.garlano.mytuner.events.USER_SELECTED_UPDATE"
        const val LIST_PRESENTATION_TYPE_CHANGED = "com.garlano.mytuner.events.LIST_PRESENTATION_TYPE_CHANGED"
    }
}
