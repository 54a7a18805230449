package adapters

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import podcastlist.PodcastsAdapter

object PodcastsAdapterFactory {
    /** A podcasts adapter set on [recyclerView], laid out as the stored grid/list choice says. */
    @JvmStatic
    fun create(context: Context, recyclerView: RecyclerView): PodcastsAdapter {
        val adapter = PodcastsAdapter(recyclerView)
        recyclerView.adapter = adapter
        adapter.refresh(context)
        return adapter
    }
}
