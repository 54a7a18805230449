package events

import android.support.v4.media.MediaMetadataCompat
import app.media.PlayableItem
import model.PodcastEpisode
import model.Playable
import model.Radio

/**
 * Reads back the item that the playback service describes in its metadata (media id "radio/<id>" or
 * "episode/<id>", title), so screens can mark the playing row.
 */
object EventSerializer {
    /** The station or episode id in the metadata's media id ("radio/<id>", "episode/<id>"). */
    @JvmStatic
    fun playableIdOf(metadata: MediaMetadataCompat?): Long? =
        metadata?.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID)?.substringAfter('/')?.toLongOrNull()

    /** What a row or the mini player shows of [playable]; [subtitle] replaces its own when given. */
    @JvmStatic
    fun toPlayableItem(playable: Playable, subtitle: String?): PlayableItem? =
        when (playable) {
            is Radio -> PlayableItem(playable.id, playable.title, subtitle ?: playable.details.slogan.orEmpty(), playable.imageURL)
            is PodcastEpisode -> PlayableItem(playable.episodeId, playable.title.orEmpty(), subtitle.orEmpty(), null)
            else -> null
        }

    @JvmStatic
    fun fromMetadata(metadata: MediaMetadataCompat?): Playable? {
        val mediaId = metadata?.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) ?: return null
        val id = mediaId.substringAfter('/').toLongOrNull() ?: return null
        val title = metadata.getString(MediaMetadataCompat.METADATA_KEY_TITLE)
        return when (mediaId.substringBefore('/')) {
            "radio" -> Radio().also {
                it.id = id
                if (title != null) it.details.name = title
                it.imageURL = metadata.getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI) ?: ""
            }
            "episode" -> PodcastEpisode().also {
                it.episodeId = id
                it.title = title
            }
            else -> null
        }
    }
}
