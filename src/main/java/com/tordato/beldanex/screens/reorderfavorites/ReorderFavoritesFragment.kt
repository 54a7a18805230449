package com.tordato.beldanex.screens.reorderfavorites

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.favorites.FavoritesAdapter
import app.favorites.FavoritesViewModel
import app.favorites.LayoutManagerFactory
import app.favorites.ReorderClickListener
import app.favorites.ReorderStateObserver
import com.tappx.a.A0_2
import com.tordato.beldanex.R
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import storage.FavoritesStore
import uistate.Failure
import uistate.Loading
import uistate.Success
import kotlinx.coroutines.Dispatchers

/**
 * Reorder and remove favourites: rows are dragged by their handle and removed with their button;
 * nothing is stored until Save, which writes the new order and drops the removed ones. Cancel
 * leaves them as they were.
 */
class ReorderFavoritesFragment : Fragment() {
    val viewModel: FavoritesViewModel by viewModels()

    /** Set while the view lives. */
    var adapter: FavoritesAdapter? = null

    /** Row ids of the favourites removed on this screen, deleted on Save. */
    val deleteIds = ArrayList<Long>()

    private val touchHelper: Lazy<Any> = lazy(LayoutManagerFactory(this, 1))

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_reorder_favorites, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val helper = touchHelper.value as ItemTouchHelper
        val adapter = FavoritesAdapter(view.context, A0_2(helper::startDrag, ::remove))
        this.adapter = adapter
        val list = view.requireViewById<RecyclerView>(R.id.rv_reorder_favorites)
        list.layoutManager = LinearLayoutManager(view.context)
        list.adapter = adapter
        helper.attachToRecyclerView(list)
        view.requireViewById<View>(R.id.btn_reorder_cancel).setOnClickListener(ReorderClickListener(this, 0))
        view.requireViewById<View>(R.id.btn_reorder_save).setOnClickListener(ReorderClickListener(this, 1))

        val onFavorites = ReorderStateObserver(this, 0)
        viewModel.favorites.observe(viewLifecycleOwner) { onFavorites(it) }
        val onSaved = ReorderStateObserver(this, 1)
        viewModel.selection.observe(viewLifecycleOwner) { onSaved(it) }
        // Read once per view model: a view made again (back from another screen) shows what was read.
        if (viewModel.favorites.value == null) load()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        LayoutManagerFactory(this, 0).invoke()
    }

    private fun load() {
        val model = viewModel
        model.favoritesData.value = Loading
        model.viewModelScope.launch(Dispatchers.IO) {
            val state = try {
                Success((model.repository.value as FavoritesStore).favorites())
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Failure(e)
            }
            model.favoritesData.postValue(state)
        }
    }

    /** Takes [item]'s row off the list; its favourite is deleted on Save. */
    private fun remove(item: Any) {
        val adapter = adapter ?: return
        val index = adapter.items.indexOfFirst { it.selectable === item }
        if (index < 0) return
        deleteIds.add(adapter.items.removeAt(index).id)
        adapter.notifyItemRemoved(index)
    }
}
