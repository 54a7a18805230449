/*
 * Shows world list rows in a RecyclerView: setItems swaps the whole list and redraws every row,
 * and onBindViewHolder fills the two text views that each Holder looks up once.
 */
package adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tordato.beldanex.R
import worldlist.WorldListItem

/** Rows of a world list (countries or genres) with their station counts; a tap hands the row to [onClick]. */
class PlayablesAdapter(private val onClick: (WorldListItem) -> Unit) : RecyclerView.Adapter<PlayablesAdapter.Holder>() {

    private var items: List<WorldListItem> = emptyList()

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        // requireViewById throws when the inflated row lacks this id.
        val name: TextView = view.requireViewById(R.id.tv_world_item_name)
        val count: TextView = view.requireViewById(R.id.tv_world_item_count)
    }

    fun setItems(items: List<WorldListItem>) {
        this.items = items
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_world_list_row, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.name.text = item.name
        // The count picks the plural form and also fills its placeholder, so a count of 1 selects
        // the "one" form.
        holder.count.text = holder.itemView.resources.getQuantityString(R.plurals.world_station_count, item.count, item.count)
        // The listener captures this position's item, so a reused holder reports the item it was
        // last bound to.
        holder.itemView.setOnClickListener { onClick(item) }
    }
}
