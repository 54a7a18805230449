package media

/**
 * Told when the playback service's state or current item changes, and once right after the
 * connection is made.
 */
fun interface PlaybackListener {
    fun onPlaybackChanged(controller: PlaybackController)
}
