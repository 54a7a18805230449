package app.engine

import app.controls.PlaybackControls
import app.playback.PlaybackApi

/**
 * Runs playback on one backend at a time and passes the backend's events on to [eventListener].
 */
class PlayerEngine(backend: PlaybackApi) {
    var eventListener: EventListener? = null

    var backend: PlaybackApi = backend
        private set

    fun interface EventListener {
        /**
         * [what] 0 is an error; [source] says which backend reported it ("LOCAL", "REMOTE").
         */
        fun onEvent(what: Int, extra: Int, source: String)
    }

    /**
     * Moves playback to [next]: the old backend is released and the new one starts where the old
     * one was.
     */
    fun switchTo(next: PlaybackApi) {
        val position = backend.getCurrentPosition()
        val wasPlaying = backend.isPlaying()
        (backend as? PlaybackControls)?.release()
        backend = next
        next.prepareAsync2(if (position < 0) 0 else position, wasPlaying)
    }

    fun play(streamUrl: String, title: String?, subtitle: String?, imageUrl: String?, playWhenReady: Boolean) {
        backend.setMediaType(streamUrl, title, subtitle, imageUrl)
        backend.prepareAsync2(0, playWhenReady)
    }

    fun controls(): PlaybackControls? = backend as? PlaybackControls
}
