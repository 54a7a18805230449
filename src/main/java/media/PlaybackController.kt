package media

import android.os.Bundle
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import model.Radio

/**
 * The screens' handle on the playback service once connected: its state, its metadata and the
 * commands that drive it.
 */
class PlaybackController(val mediaController: MediaControllerCompat) {
    val player = Commands(mediaController.transportControls)

    fun playerHolder(): PlaybackController = this

    fun getMetadata(): MediaMetadataCompat? = mediaController.metadata

    fun getPlaybackState(): PlaybackStateCompat? = mediaController.playbackState

    /** Plays [station] by its media id; a station without one is not played. */
    fun playStation(station: Radio) {
        station.mediaID?.let { player.play(null, it) }
    }

    /**
     * Transport commands, sent to the service's session.
     */
    class Commands(private val controls: MediaControllerCompat.TransportControls) {
        fun play(extras: Bundle?, mediaId: String) {
            controls.playFromMediaId(mediaId, extras)
        }

        fun play() {
            controls.play()
        }

        fun pause() {
            controls.pause()
        }

        fun stop() {
            controls.stop()
        }
    }
}
