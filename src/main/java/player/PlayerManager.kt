package player

import playback.PlaybackInfo

/** The last playback snapshot a screen saw, shared so another screen can show it before it connects. */
class PlayerManager private constructor() {
    @Volatile
    var lastPlayback: PlaybackInfo? = null

    companion object {
        private val shared by lazy { PlayerManager() }

        @JvmStatic
        fun getInstance(): PlayerManager = shared
    }
}
