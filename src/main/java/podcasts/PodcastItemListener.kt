package podcasts

import androidx.fragment.app.Fragment
import app.ui.state.PodcastDetailFragmentArgs
import com.garlano.mytuner.dataprovider.db.objects.Podcast
import com.tordato.beldanex.R
import navigation.NavigationLookup

/** A podcast of the list was tapped: its detail screen opens with the podcast as argument. */
class PodcastItemListener(private val fragment: Fragment) {
    fun onPodcastClicked(podcast: Podcast) {
        NavigationLookup.findController(fragment)
            .navigate(R.id.action_podcasts_to_detail, PodcastDetailFragmentArgs(podcast).toBundle())
    }
}
