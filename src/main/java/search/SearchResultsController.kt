package search

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import model.Playable
import model.PodcastEpisode
import model.Radio
import result.Success

/**
 * Draws the latest search results into [list], as rows or as a grid of [GRID_COLUMNS] columns. A
 * picked item goes to [onItemClick].
 */
class SearchResultsController(private val list: RecyclerView) {
    var isGrid = false
    var onItemClick: ((Playable) -> Unit)? = null

    private val adapter = ItemsAdapter { onItemClick?.invoke(it) }

    init {
        list.adapter = adapter
    }

    /** Lays the list out for [isGrid] and shows the items of the latest successful search. */
    fun refresh(context: Context) {
        val layout = list.layoutManager
        if (isGrid && layout !is GridLayoutManager) {
            list.layoutManager = GridLayoutManager(context, GRID_COLUMNS)
        } else if (!isGrid && (layout == null || layout is GridLayoutManager)) {
            list.layoutManager = LinearLayoutManager(context)
        }
        val state = SearchViewModel.latest.value
        if (state is Success<SearchResults>) adapter.submit(state.data.items)
    }

    /** The search results as text rows; a tapped row goes to [onPick]. The search screen shows its stations with it too. */
    class ItemsAdapter(private val onPick: (Playable) -> Unit) : RecyclerView.Adapter<ItemsAdapter.Holder>() {
        private var items: List<Playable> = emptyList()

        class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

        @SuppressLint("NotifyDataSetChanged")
        fun submit(found: List<Playable>) {
            items = found
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
            Holder(LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false) as TextView)

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val item = items[position]
            holder.text.text = when (item) {
                is Radio -> item.details.name
                is PodcastEpisode -> item.title
                else -> item.toString()
            }
            holder.text.setOnClickListener { onPick(item) }
        }
    }

    private companion object {
        const val GRID_COLUMNS = 3
    }
}
