package app.data

import androidx.media3.common.Player

/** Position of the player before or after a discontinuity. */
typealias PositionInfo = Player.PositionInfo
