package podcasts

import androidx.recyclerview.widget.GridLayoutManager
import com.tordato.beldanex.R
import com.tordato.beldanex.screens.podcasts.PodcastDetailFragment
import listing.ListPresentationType

/** Episode cells take one span in the grid style and the whole row in the list style. */
class EpisodeSpanSizeLookup(private val fragment: PodcastDetailFragment) : GridLayoutManager.SpanSizeLookup() {
    override fun getSpanSize(position: Int): Int {
        val adapter = fragment.binding.rvEpisodes.adapter as? PodcastEpisodesAdapter
        return if (adapter?.style == ListPresentationType.LIST) fragment.resources.getInteger(R.integer.grid_list_article_n_columns) else 1
    }
}
