package playback

/** A loading session of a playlist; live sessions keep reloading. */
interface SubtitleSession {
    fun isLive(): Boolean = false
}
