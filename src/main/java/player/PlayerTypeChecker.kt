package player

import app.util2.PlatformHelper
import app.util2.PlayerType

/** Whether a player library module is in the app. */
class PlayerTypeChecker {
    fun isLibraryAvailable(type: PlayerType): Boolean = PlatformHelper.isClassAvailable(type.className)
}
