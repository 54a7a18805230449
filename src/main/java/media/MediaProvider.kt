package media

import android.content.Context
import model.PodcastEpisode
import repository.PlayablesRepository

/** Playable items for a screen: the episodes of a podcast (blocking; call off the main thread). */
class MediaProvider(context: Context) {
    private val appContext: Context = context.applicationContext

    fun episodesOf(podcastId: Long): List<PodcastEpisode> = PlayablesRepository.episodes(podcastId)

    fun context(): Context = appContext
}
