/*
 * Carries the podcast to the detail screen: toBundle stores it as a Serializable under
 * ARG_PODCAST, and fromBundle reads it back or fails.
 */
package app.ui.state

import android.os.Bundle
import com.garlano.mytuner.dataprovider.db.objects.Podcast

/** Arguments of the podcast detail screen (nav argument "argPodcast"). */
data class PodcastDetailFragmentArgs(val argPodcast: Podcast) {
    fun toBundle(): Bundle = Bundle().apply { putSerializable(ARG_PODCAST, argPodcast) }

    companion object {
        const val ARG_PODCAST = "argPodcast"

        @JvmStatic
        fun fromBundle(bundle: Bundle): PodcastDetailFragmentArgs {
            // Set first so the app's classes can be found when the podcast is deserialized.
            bundle.classLoader = PodcastDetailFragmentArgs::class.java.classLoader
            @Suppress("DEPRECATION")
            val podcast = bundle.getSerializable(ARG_PODCAST) as Podcast?
                ?: throw IllegalArgumentException("Argument \"argPodcast\" is missing")
            return PodcastDetailFragmentArgs(podcast)
        }
    }
}
