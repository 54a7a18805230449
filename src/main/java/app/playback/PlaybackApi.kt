package app.playback

/**
 * A playback backend the engine drives: the on-device player or a Cast receiver.
 */
interface PlaybackApi {
    /** Identifies the backend's current session; empty when it keeps none. */
    fun getSessionToken(): String

    /** Loads the media set by [setMediaType] and starts at [position] ms when [playWhenReady]. */
    fun prepareAsync(position: Long, playWhenReady: Boolean)

    fun setStreamType(streamType: Short)

    fun setMediaType(streamUrl: String, title: String?, subtitle: String?, imageUrl: String?)

    fun isBuffering(): Boolean

    /** Position in ms, -1 when unknown. */
    fun getCurrentPosition(): Long

    /** Duration in ms, -1 when unknown. */
    fun getDuration(): Long

    fun isPlaying(): Boolean
}
