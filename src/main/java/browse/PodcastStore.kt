package browse

import com.garlano.mytuner.dataprovider.db.objects.Podcast
import model.PodcastEpisode
import repository.PlayablesRepository
import java.io.IOException

/** Podcasts and episodes for the media browser; null (not empty) when the backend can't be reached. */
object PodcastStore {
    private const val LIMIT = 100

    @JvmStatic
    fun podcastsForCountry(code: String): List<Podcast>? =
        try {
            PlayablesRepository.api.podcasts(code, 0, LIMIT).items
        } catch (e: IOException) {
            null
        }

    @JvmStatic
    fun episodes(podcastId: Long): List<PodcastEpisode>? =
        try {
            PlayablesRepository.api.episodes(podcastId, 0, LIMIT).items
        } catch (e: IOException) {
            null
        }
}
