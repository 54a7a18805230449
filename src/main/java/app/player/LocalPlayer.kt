package app.player

import android.content.Context
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer

/**
 * The on-device player: one ExoPlayer whose events go through [PlayerEventListener] into
 * [state], where the service reads them.
 */
class LocalPlayer(context: Context) {
    val exoPlayer: ExoPlayer = ExoPlayer.Builder(context).build()
    val state = PlaybackState(exoPlayer)
    private val listener = PlayerEventListener()

    init {
        listener.playbackState = state
        exoPlayer.addListener(listener)
    }

    /**
     * Loads [streamUrl]; the listener reports onPrepared once the stream is ready.
     */
    fun prepare(streamUrl: String, playWhenReady: Boolean) {
        state.isPreparing = true
        state.title = ""
        exoPlayer.setMediaItem(MediaItem.fromUri(streamUrl))
        exoPlayer.prepare()
        exoPlayer.playWhenReady = playWhenReady
    }

    fun play() {
        exoPlayer.play()
    }

    fun pause() {
        exoPlayer.pause()
    }

    fun stop() {
        exoPlayer.stop()
    }

    fun isPlaying(): Boolean = exoPlayer.playWhenReady && exoPlayer.playbackState != androidx.media3.common.Player.STATE_IDLE

    fun release() {
        exoPlayer.removeListener(listener)
        exoPlayer.release()
    }
}
