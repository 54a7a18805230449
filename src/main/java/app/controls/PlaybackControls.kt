package app.controls

/**
 * Transport commands every backend takes.
 */
interface PlaybackControls {
    fun play()

    fun pause()

    fun seekTo(position: Long)

    /** Back to the live edge of a stream, or the start of a file. */
    fun seekToDefaultPosition()

    fun reset()

    fun release()

    fun setVolume(volume: Float)
}
