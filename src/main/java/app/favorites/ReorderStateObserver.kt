/*
 * Observes the reorder screen's two LiveData streams, chosen by kind. Kind 0 takes a UiState:
 * Loading is ignored, Success replaces the adapter's items with a copy of the list, and Failure
 * empties them. In both cases subtitleFormat is refreshed and the rows are redrawn. Any other kind
 * takes a SaveResult: SaveSucceeded pops the back stack, SaveFailed shows a toast, and null or
 * other values do nothing.
 */
package app.favorites

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController

import com.tordato.beldanex.screens.reorderfavorites.ReorderFavoritesFragment

import app.subtitles.SubtitleProviderFactory

import ui.UiUtils

import uistate.Failure
import uistate.Loading
import uistate.Success
import uistate.UiState

import userselected.Favorite

class ReorderStateObserver(val fragment: ReorderFavoritesFragment, val kind: Int) : (Any?) -> Any {

    override fun invoke(state: Any?): Any {
        return when (kind) {
            0 -> {
                val update = state as UiState
                val host = fragment
                host.javaClass
                if (update !is Loading) {
                    if (update is Success) {
                        // With no adapter the update is dropped, not kept for later.
                        val adapter = host.adapter
                        if (adapter != null) {
                            @Suppress("UNCHECKED_CAST")
                            val list = update.value as List<Favorite>
                            // Copying into a new ArrayList keeps the adapter's list separate from
                            // the one held in the UiState.
                            adapter.items = ArrayList(list)
                            val resources = adapter.resources
                            resources.javaClass
                            adapter.subtitleFormat = SubtitleProviderFactory.create()
                            // The new list may be longer or shorter than the shown one, so every
                            // row is redone.
                            adapter.notifyDataSetChanged()
                        }
                    } else if (update is Failure) {
                        val adapter = host.adapter
                        if (adapter != null) {
                            adapter.items = ArrayList(emptyList())
                            val resources = adapter.resources
                            resources.javaClass
                            adapter.subtitleFormat = SubtitleProviderFactory.create()
                            adapter.notifyDataSetChanged()
                        }
                    }
                }
                Unit
            }
            else -> {
                val event = state as SaveResult?
                val isSaved = event == SaveSucceeded
                val host: Fragment = fragment
                if (isSaved) {
                    host.findNavController().popBackStack()
                } else if (event is SaveFailed) {
                    UiUtils.showToast(host.context, 0, "Error while saving favorites")
                }
                Unit
            }
        }
    }
}
