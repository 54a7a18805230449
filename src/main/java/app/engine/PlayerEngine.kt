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

    // What play() last set, so a switch hands the same media to the next backend.
    private var media: ((PlaybackApi) -> Unit)? = null

    fun interface EventListener {
        /**
         * [what] 0 is an error; [source] says which backend reported it ("LOCAL", "REMOTE").
         */
        fun onEvent(what: Int, extra: Int, source: String)
    }

    /**
     * Moves playback to [next]: the old backend is stopped (its owner releases it) and the new one
     * starts the same media where the old one was, if anything was played.
     */
    fun switchTo(next: PlaybackApi) {
        val position = backend.getCurrentPosition()
        val wasPlaying = backend.isPlaying()
        (backend as? PlaybackControls)?.reset()
        backend = next
        val media = media ?: return
        media(next)
        next.prepareAsync(if (position < 0) 0 else position, wasPlaying)
    }

    fun play(streamUrl: String, title: String?, subtitle: String?, imageUrl: String?, playWhenReady: Boolean) {
        media = { it.setMediaType(streamUrl, title, subtitle, imageUrl) }
        backend.setMediaType(streamUrl, title, subtitle, imageUrl)
        backend.prepareAsync(0, playWhenReady)
    }

    fun controls(): PlaybackControls? = backend as? PlaybackControls
}
