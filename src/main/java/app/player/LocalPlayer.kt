/*
 * Drives a single ExoPlayer as both a PlaybackApi and a PlaybackControls backend. setMediaType
 * only builds a MediaItem; prepareAsync must come after it and hands that item to the player with
 * a start position. Player events reach PlaybackState through the listener registered at
 * construction, and release unregisters it before freeing the player.
 */
package app.player

import android.content.Context
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.common.Player
import androidx.media3.common.util.Util
import androidx.media3.exoplayer.ExoPlayer
import app.controls.PlaybackControls
import app.playback.PlaybackApi

/**
 * The on-device backend: one ExoPlayer whose events go through [PlayerEventListener] into
 * [state], where the service reads them.
 */
class LocalPlayer(context: Context) : PlaybackApi, PlaybackControls {
    val exoPlayer: ExoPlayer = ExoPlayer.Builder(context).build()
    val state = PlaybackState(exoPlayer)
    private val listener = PlayerEventListener()
    private var mediaItem: MediaItem? = null

    /**
     * The listener gets its state before it is registered, so no event arrives without one.
     */
    init {
        listener.playbackState = state
        exoPlayer.addListener(listener)
    }

    override fun getSessionToken(): String = ""

    override fun setStreamType(streamType: Short) {
        // The legacy stream type (e.g. 3 = music) maps onto media3's usage and content type.
        val type = streamType.toInt()
        // The true argument lets ExoPlayer handle audio focus for these attributes.
        exoPlayer.setAudioAttributes(
            androidx.media3.common.AudioAttributes.Builder()
                .setUsage(Util.getAudioUsageForStreamType(type))
                .setContentType(Util.getAudioContentTypeForStreamType(type))
                .build(),
            true,
        )
    }

    override fun setMediaType(streamUrl: String, title: String?, subtitle: String?, imageUrl: String?) {
        val metadata = MediaMetadata.Builder().setTitle(title).setSubtitle(subtitle)
        imageUrl?.let { metadata.setArtworkUri(android.net.Uri.parse(it)) }
        mediaItem = MediaItem.Builder().setUri(streamUrl).setMediaMetadata(metadata.build()).build()
    }

    /**
     * Loads the media set by [setMediaType]; the listener reports onPrepared once it is ready.
     */
    override fun prepareAsync(position: Long, playWhenReady: Boolean) {
        val item = mediaItem ?: throw IllegalStateException("prepareAsync() before setMediaType()")
        // Marks the state as preparing and clears the title before loading starts, so values of
        // the previous item don't linger.
        state.isPreparing = true
        state.title = ""
        exoPlayer.setMediaItem(item, position)
        exoPlayer.prepare()
        exoPlayer.playWhenReady = playWhenReady
    }

    override fun isBuffering(): Boolean = exoPlayer.playbackState == Player.STATE_BUFFERING

    override fun getCurrentPosition(): Long = exoPlayer.currentPosition

    /**
     * ExoPlayer reports an unknown duration as a negative value (C.TIME_UNSET); every such value
     * becomes -1.
     */
    override fun getDuration(): Long = exoPlayer.duration.takeIf { it >= 0 } ?: -1L

    /**
     * Counts a player that is buffering with playWhenReady set as playing, unlike ExoPlayer's own
     * isPlaying.
     */
    override fun isPlaying(): Boolean = exoPlayer.playWhenReady && exoPlayer.playbackState != Player.STATE_IDLE

    override fun play() {
        exoPlayer.play()
    }

    override fun pause() {
        exoPlayer.pause()
    }

    override fun seekTo(position: Long) {
        exoPlayer.seekTo(position)
    }

    override fun seekToDefaultPosition() {
        exoPlayer.seekToDefaultPosition()
    }

    /**
     * stop() leaves the mediaItem field set, so a later prepareAsync can load the same media
     * again.
     */
    override fun reset() {
        exoPlayer.stop()
    }

    override fun setVolume(volume: Float) {
        exoPlayer.volume = volume
    }

    override fun release() {
        exoPlayer.removeListener(listener)
        exoPlayer.release()
    }
}
