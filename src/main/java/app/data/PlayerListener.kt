package app.data

import androidx.media3.common.Player

/**
 * The player callbacks the app handles. Position discontinuities arrive as [onPositionChanged]
 * with the reason first; the other callbacks keep their media3 names.
 */
interface PlayerListener : Player.Listener {
    fun onPositionChanged(reason: Int, oldPosition: PositionInfo?, newPosition: PositionInfo?)

    override fun onPositionDiscontinuity(oldPosition: Player.PositionInfo, newPosition: Player.PositionInfo, reason: Int) {
        onPositionChanged(reason, oldPosition, newPosition)
    }
}
