/*
 * Shows podcast episodes through ListAdapter, which diffs each submitted list with SAME_EPISODE.
 * An episode counts as the same item when its episodeId matches, and as unchanged when its title
 * and duration match. Changing style rebinds every row, and a tap reports the episode with its
 * current adapter position.
 */
package podcasts

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.tordato.beldanex.R
import listing.ListPresentationType
import model.PodcastEpisode

/** The episodes of a podcast, as grid cells or rows; a tap hands the episode and its position on. */
class PodcastEpisodesAdapter(context: Context) : ListAdapter<PodcastEpisode, PodcastEpisodesAdapter.Holder>(SAME_EPISODE) {
    private val inflater = LayoutInflater.from(context)

    var onEpisodeClick: ((PodcastEpisode, Int) -> Unit)? = null

    var style: ListPresentationType = ListPresentationType.GRID
        @SuppressLint("NotifyDataSetChanged")
        set(value) {
            if (field == value) return
            field = value
            // A layout switch affects every item, not a subset that could be diffed, so all rows
            // are rebound; setting an equal value returns early.
            notifyDataSetChanged()
        }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.episode_title)!!
        val duration: TextView = view.findViewById(R.id.episode_duration)!!
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(inflater.inflate(R.layout.item_podcast_episode, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val episode = getItem(position)
        holder.title.text = episode.title
        holder.duration.text = formatDuration(episode.duration)
        // bindingAdapterPosition is read at tap time, so a row that moved since binding reports
        // where it is now.
        holder.itemView.setOnClickListener { onEpisodeClick?.invoke(episode, holder.bindingAdapterPosition) }
    }

    private companion object {
        /**
         * Seconds become h:mm:ss from one hour up, otherwise m:ss. For example, 3725 gives 1:02:05
         * and 125 gives 2:05.
         */
        fun formatDuration(seconds: Long): String =
            if (seconds >= 3600) "%d:%02d:%02d".format(seconds / 3600, seconds / 60 % 60, seconds % 60)
            else "%d:%02d".format(seconds / 60, seconds % 60)

        val SAME_EPISODE = object : DiffUtil.ItemCallback<PodcastEpisode>() {
            override fun areItemsTheSame(oldItem: PodcastEpisode, newItem: PodcastEpisode) = oldItem.episodeId == newItem.episodeId
            override fun areContentsTheSame(oldItem: PodcastEpisode, newItem: PodcastEpisode) =
                oldItem.title == newItem.title && oldItem.duration == newItem.duration
        }
    }
}
