/*
 * One long-click listener serves both row holders: the mode chosen at construction decides which
 * holder type the stored holder is cast to. Either path calls the listener's onItemLongPressed
 * only when the holder still has a position and both the adapter and its listener exist. The long
 * click is always reported as consumed.
 */
package app.ui.list

import android.view.View
import androidx.recyclerview.widget.RecyclerView.ViewHolder

internal class HolderLongClickListener(
	private val holder: ViewHolder,
	private val mode: Int
) : View.OnLongClickListener {

	override fun onLongClick(v: View?): Boolean {
		// Mode 0 comes from the image row holder, any other mode from the button row holder
		when (mode) {
			0 -> {
				val viewHolder: ImageItemViewHolder =
					holder as ImageItemViewHolder
				if (viewHolder.bindingAdapterPosition != -1) {
					val adapter: StationListAdapter? = viewHolder.adapterRef.get()
					if (adapter != null) {
						val listener: StationListener? = adapter.listener
						if (listener != null) {
							listener.onItemLongPressed()
						}
					}
				}
				return true
			}
		}

		// Any mode other than 0 falls through to here. A holder that is not a ButtonItemViewHolder
		// makes this cast throw.
		val viewHolder: ButtonItemViewHolder =
			holder as ButtonItemViewHolder
		if (viewHolder.bindingAdapterPosition != -1) {
			val adapter: StationListAdapter? = viewHolder.adapterRef.get()
			if (adapter != null) {
				val listener: StationListener? = adapter.listener
				if (listener != null) {
					listener.onItemLongPressed()
				}
			}
		}
		return true
	}

}
