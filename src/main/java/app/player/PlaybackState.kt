package app.player

import androidx.media3.common.Player

/**
 * State of one local player that its listener reads and updates: whether a preparation is under
 * way, the current stream title, and the callbacks of the screen and of the stream info.
 */
class PlaybackState(val exoPlayer: Player) {
    var isPreparing: Boolean = false
    var title: String = ""
    var uiCallbacks: PlayerCallbacks? = null
    var streamCallbacks: PlayerCallbacks? = null
}
