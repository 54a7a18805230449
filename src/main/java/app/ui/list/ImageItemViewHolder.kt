/*
 * Holds the image and title views of one tile-style station row. A click on the row looks up the
 * bound station and hands it to the adapter's listener as a selection. The adapter is held weakly,
 * and long clicks go through HolderLongClickListener in mode 0.
 */
package app.ui.list

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import model.Radio as StationItem
import java.lang.ref.WeakReference

internal class ImageItemViewHolder(itemView: View,
                                   val adapterRef: WeakReference<StationListAdapter>
) : ViewHolder(itemView), View.OnClickListener {

	val imageView: ImageView
	val titleView: TextView

	init {
		// Both views must be in the layout, or construction throws.
		imageView = itemView.findViewById<ImageView>(R.id.image)!!
		titleView = itemView.findViewById<TextView>(R.id.title)!!

		itemView.setOnClickListener(this)
		itemView.setOnLongClickListener(HolderLongClickListener(this, 0))
	}

	override fun onClick(v: View) {
		val adapter: StationListAdapter? = adapterRef.get()
		if (adapter == null) {
			return
		}
		val adapterPosition = bindingAdapterPosition
		// -1 means the holder has no bound position, so the click is dropped.
		if ((adapterPosition != -1)) {
			val item: StationItem? =
				adapter.getItem(adapterPosition) as StationItem?
			if (item != null) {
				adapter.listener?.onItemSelected(item)
			}
		}
	}
}
