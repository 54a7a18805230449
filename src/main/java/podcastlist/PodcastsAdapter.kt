/*
 * Shows podcasts in a RecyclerView as grid cells or list rows, and tells the listener which one
 * was tapped. useGridLayout decides both the layout manager, which changes only in refresh, and
 * each item's view type, which follows the flag when the item is bound. Items match by id and are
 * redrawn only when the title or cover URL changes.
 */
package podcastlist

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.garlano.mytuner.dataprovider.db.objects.Podcast
import com.squareup.picasso.Picasso
import com.tordato.beldanex.R
import podcasts.PodcastItemListener

/** Podcasts as a grid of covers or a list of rows; tapping one tells the listener. */
class PodcastsAdapter(private val recyclerView: RecyclerView) :
    ListAdapter<Podcast, PodcastsAdapter.Holder>(SAME_PODCAST) {

    var listener: PodcastItemListener? = null

    /** Takes effect on the next refresh. */
    var useGridLayout = true

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The !! fails when a holder is created if its layout lacks either view, so both item
         * layouts need both ids.
         */
        val cover: ImageView = view.findViewById(R.id.podcast_cover)!!
        val title: TextView = view.findViewById(R.id.podcast_title)!!
    }

    /** Lays the list out again as grid or list, as useGridLayout says. */
    fun refresh(context: Context) {
        recyclerView.layoutManager =
            if (useGridLayout) GridLayoutManager(context, context.resources.getInteger(R.integer.grid_list_article_n_columns))
            else LinearLayoutManager(context)
    }

    /**
     * Read when an item is bound, so holders on screen keep their old layout until rebound.
     */
    override fun getItemViewType(position: Int): Int = if (useGridLayout) TYPE_GRID else TYPE_ROW

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val layout = if (viewType == TYPE_GRID) R.layout.item_podcast_grid else R.layout.item_podcast_row
        return Holder(LayoutInflater.from(parent.context).inflate(layout, parent, false))
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val podcast = getItem(position)
        holder.title.text = podcast.title
        val image = podcast.imageURL
        // Both branches set the cover, so a recycled holder doesn't keep the previous podcast's
        // image.
        if (image.isNullOrEmpty()) {
            holder.cover.setImageResource(R.drawable.ic_screens_placeholder)
        } else {
            Picasso.get().load(image).placeholder(R.drawable.ic_screens_placeholder).into(holder.cover)
        }
        // listener is read on each tap, so one set after binding still gets the click.
        holder.itemView.setOnClickListener { listener?.onPodcastClicked(podcast) }
    }

    private companion object {
        const val TYPE_ROW = 0
        const val TYPE_GRID = 1

        val SAME_PODCAST = object : DiffUtil.ItemCallback<Podcast>() {
            override fun areItemsTheSame(oldItem: Podcast, newItem: Podcast) = oldItem.id == newItem.id
            // Only title and cover URL are compared, so changes to other fields don't redraw a
            // row.
            override fun areContentsTheSame(oldItem: Podcast, newItem: Podcast) =
                oldItem.title == newItem.title && oldItem.imageURL == newItem.imageURL
        }
    }
}
