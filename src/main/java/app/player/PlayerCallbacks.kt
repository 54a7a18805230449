package app.player

/**
 * Player events for the side that drives the player. [holder] carries that side's reporters.
 */
interface PlayerCallbacks {
    val holder: Any

    fun onSeekFinished()

    fun onPlayWhenReady()

    fun onBufferingChanged(buffering: Boolean)

    fun onPrepared()

    fun onPlaybackEnded()
}
