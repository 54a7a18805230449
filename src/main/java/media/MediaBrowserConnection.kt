package media

import android.content.ComponentName
import android.content.Context
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.os.Bundle
import connection.PlayerConnectionCallback
import logging.Logger
import model.Playable
import java.util.concurrent.CopyOnWriteArrayList

/**
 * A screen's connection to [PlaybackService]. Built per screen, connected in onStart and
 * disconnected in onStop; while connected, [controller] drives the service and the listeners
 * hear about every change.
 */
class MediaBrowserConnection(context: Context) {
    private val appContext: Context = context.applicationContext
    private var browser: MediaBrowserCompat? = null
    private var mediaController: MediaControllerCompat? = null

    /** The connected controller, null while not connected. */
    var controller: PlaybackController? = null
        private set

    /** Same as [controller]. */
    val content: PlaybackController?
        get() = controller

    // State listeners set as properties; each screen uses the name it knows.
    var callback: PlaybackListener? = null
    var action: PlaybackListener? = null
    var listener: PlaybackListener? = null

    /** Told only when the service reports an error. */
    var errorCallback: PlaybackListener? = null
    var onRadioError: (() -> Unit)? = null
    /** Told on every state or item change, like the listeners. */
    var onStateChanged: (() -> Unit)? = null
    private var playbackListener: (() -> Unit)? = null

    private val connectionCallbacks = CopyOnWriteArrayList<PlayerConnectionCallback>()

    private val controllerCallback = object : MediaControllerCompat.Callback() {
        override fun onPlaybackStateChanged(state: PlaybackStateCompat?) {
            dispatchChange()
        }

        override fun onMetadataChanged(metadata: MediaMetadataCompat?) {
            dispatchChange()
        }

        override fun onSessionDestroyed() {
            onLost()
        }
    }

    private val browserCallback = object : MediaBrowserCompat.ConnectionCallback() {
        override fun onConnected() {
            val connected = browser ?: return
            val mc = MediaControllerCompat(appContext, connected.sessionToken)
            mc.registerCallback(controllerCallback)
            mediaController = mc
            val pc = PlaybackController(mc)
            controller = pc
            Logger.debug("MediaBrowserConnection connected")
            for (cb in connectionCallbacks) cb.onConnected(pc)
            dispatchChange()
        }

        override fun onConnectionSuspended() {
            onLost()
        }

        override fun onConnectionFailed() {
            Logger.error("MediaBrowserConnection failed")
            onLost()
        }
    }

    fun connect() {
        if (browser != null) return
        val b = MediaBrowserCompat(appContext, ComponentName(appContext, PlaybackService::class.java), browserCallback, null)
        browser = b
        b.connect()
    }

    fun start() = connect()

    fun disconnect() {
        mediaController?.unregisterCallback(controllerCallback)
        mediaController = null
        controller = null
        browser?.disconnect()
        browser = null
    }

    fun stop() = disconnect()

    fun registerCallback(callback: PlayerConnectionCallback) {
        connectionCallbacks.addIfAbsent(callback)
        // A callback added after the connection is up hears about it at once.
        controller?.let { callback.onConnected(it) }
    }

    fun setConnectionCallback(callback: PlayerConnectionCallback) = registerCallback(callback)

    fun setConnectionListener(callback: PlayerConnectionCallback) = registerCallback(callback)

    fun addListener(callback: PlayerConnectionCallback) = registerCallback(callback)

    fun subscribe(callback: PlayerConnectionCallback) = registerCallback(callback)

    fun setPlaybackListener(listener: () -> Unit) {
        playbackListener = listener
    }

    /**
     * Plays [playable]. When it is already the current item and [restart] is false, playback just
     * resumes; otherwise the service loads it afresh.
     */
    fun play(playable: Playable, restart: Boolean = false) {
        val pc = controller ?: return
        val mediaId = PlaybackService.mediaIdOf(playable) ?: return
        if (!restart && isCurrent(mediaId)) {
            pc.player.play()
            return
        }
        val extras = Bundle()
        extras.putSerializable(PlaybackService.EXTRA_PLAYABLE, playable)
        pc.player.play(extras, mediaId)
    }

    fun pause() {
        controller?.player?.pause()
    }

    /** True while [playable] is the current item and is playing or about to play. */
    fun isPlayed(playable: Playable): Boolean {
        val mediaId = PlaybackService.mediaIdOf(playable) ?: return false
        val state = controller?.getPlaybackState()?.state ?: return false
        return isCurrent(mediaId) && state in ACTIVE_STATES
    }

    private fun isCurrent(mediaId: String): Boolean =
        controller?.getMetadata()?.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) == mediaId

    private fun dispatchChange() {
        val pc = controller ?: return
        callback?.onPlaybackChanged(pc)
        action?.onPlaybackChanged(pc)
        listener?.onPlaybackChanged(pc)
        playbackListener?.invoke()
        onStateChanged?.invoke()
        if (pc.getPlaybackState()?.state == PlaybackStateCompat.STATE_ERROR) {
            errorCallback?.onPlaybackChanged(pc)
            onRadioError?.invoke()
        }
    }

    private fun onLost() {
        mediaController?.unregisterCallback(controllerCallback)
        mediaController = null
        val wasConnected = controller != null
        controller = null
        if (wasConnected) for (cb in connectionCallbacks) cb.onDisconnected()
    }

    private companion object {
        val ACTIVE_STATES = setOf(
            PlaybackStateCompat.STATE_PLAYING, PlaybackStateCompat.STATE_BUFFERING, PlaybackStateCompat.STATE_CONNECTING,
        )
    }
}
