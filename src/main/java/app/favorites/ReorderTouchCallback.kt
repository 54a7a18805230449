package app.favorites

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

import java.util.Collections

/**
 * Moves a dragged favourite through the reorder list; the directions are set by whoever builds it.
 * Rows are not swiped away (removal has its own button).
 */
class ReorderTouchCallback : ItemTouchHelper.SimpleCallback(0, 0) {

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        val adapter = recyclerView.adapter as? FavoritesAdapter ?: return false
        val from = viewHolder.bindingAdapterPosition
        val to = target.bindingAdapterPosition
        if (from == RecyclerView.NO_POSITION || to == RecyclerView.NO_POSITION) return false
        // Step by step, so every row between the two keeps its relative order.
        if (from < to) {
            for (i in from until to) Collections.swap(adapter.items, i, i + 1)
        } else {
            for (i in from downTo to + 1) Collections.swap(adapter.items, i, i - 1)
        }
        adapter.notifyItemMoved(from, to)
        return true
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        // Only reached if swipe directions are turned on: the row is put back, nothing is removed.
        val position = viewHolder.bindingAdapterPosition
        if (position != RecyclerView.NO_POSITION) viewHolder.bindingAdapter?.notifyItemChanged(position)
    }
}
