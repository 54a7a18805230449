package app.regions

import androidx.recyclerview.widget.RecyclerView
import databinding.ItemRegionBinding
import java.lang.ref.WeakReference

/** A region row; a tap hands the row's region to the adapter's listener. */
class RegionViewHolder(
    val binding: ItemRegionBinding,
    private val adapterRef: WeakReference<RegionsAdapter>,
) : RecyclerView.ViewHolder(binding.root) {

    init {
        binding.root.setOnClickListener {
            val adapter = adapterRef.get() ?: return@setOnClickListener
            val position = bindingAdapterPosition
            // A row that is being removed has no position any more.
            if (position != RecyclerView.NO_POSITION) {
                adapter.listener(adapter.regions[position])
            }
        }
    }
}
