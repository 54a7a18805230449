/*
 * Handles two buttons on the reorder screen by kind. Kind 0 posts SaveSucceeded straight to
 * selectionData. Any other kind launches, on the main dispatcher, a save of a copy of the
 * adapter's items and of deleteIds, and keeps the job in saveJob.
 */
package app.favorites

import android.view.View

import androidx.lifecycle.viewModelScope

import com.tordato.beldanex.screens.reorderfavorites.ReorderFavoritesFragment

import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers

class ReorderClickListener(val fragment: ReorderFavoritesFragment, val kind: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> fragment.viewModel.selectionData.setValue(SaveSucceeded)
            else -> {
                val adapter = fragment.adapter
                if (adapter != null) {
                    val list = adapter.items.toList()
                    val value = fragment.viewModel
                    val deleteIds = fragment.deleteIds
                    value.saveJob = value.viewModelScope.launch(Dispatchers.Main, block = PersistOrderAction(value, deleteIds, list))
                }
            }
        }
    }
}
