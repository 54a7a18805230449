package playback

import android.support.v4.media.MediaMetadataCompat
import media.PlaybackController

/** A snapshot of the player: what is loaded (its media id) and the playback state it is in. */
data class PlaybackInfo(val mediaId: String?, val state: Int) {
    companion object {
        @JvmStatic
        fun of(controller: PlaybackController): PlaybackInfo = PlaybackInfo(
            controller.getMetadata()?.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID),
            controller.getPlaybackState()?.state ?: 0
        )
    }
}
