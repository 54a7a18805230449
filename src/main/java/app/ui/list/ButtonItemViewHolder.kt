/*
 * Holds the views of one button-style station row and turns clicks on the row or on its optional
 * favorite button into calls on the adapter's listener. Long clicks go through
 * HolderLongClickListener in mode 1. The adapter is held weakly, so a click that arrives after the
 * adapter is gone does nothing.
 */
package app.ui.list

import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import model.Radio as StationItem
import java.lang.ref.WeakReference

internal class ButtonItemViewHolder(itemView: View,
                                    val adapterRef: WeakReference<StationListAdapter>
) : ViewHolder(itemView), View.OnClickListener {

	val favoriteButton: ImageButton?
	val logoView: ImageView?
	val titleView: TextView
	val subtitleView: TextView

	init {
		// The favorite button and logo may be absent from the layout, so they stay nullable. Title
		// and subtitle must exist, or construction throws.
		favoriteButton = itemView.findViewById(R.id.item_button)
		if (favoriteButton != null) {
			favoriteButton.setOnClickListener(this)
		}
		logoView = itemView.findViewById(R.id.image)
		titleView = itemView.findViewById<TextView>(R.id.title)!!
		subtitleView = itemView.findViewById<TextView>(R.id.subtitle)!!
		itemView.setOnClickListener(this)
		itemView.setOnLongClickListener(HolderLongClickListener(this, 1))
	}

	override fun onClick(v: View?) {
		val adapter: StationListAdapter = adapterRef.get() ?: return
		val adapterPosition = bindingAdapterPosition
		// -1 is RecyclerView's NO_POSITION, seen while the item is not bound to a position, so
		// such clicks are ignored.
		if ((adapterPosition != -1)) {
			val viewId = v!!.id
			if (favoriteButton != null && viewId == favoriteButton.id) {
				val item: StationItem? =
					adapter.getItem(adapterPosition) as StationItem?
				if (item != null) {
					adapter.listener?.onItemPlayed(item)
					// The true payload lets the adapter's bindPartial redraw only the heart icon
					// and the highlight, not the whole row.
					adapter.notifyItemChanged(adapterPosition, true)
				}
			} else if (viewId == itemView.id) {
				val item: StationItem? =
					adapter.getItem(adapterPosition) as StationItem?
				if (item != null) {
					adapter.listener?.onItemSelected(item)
				}
			}
		}
	}
}
