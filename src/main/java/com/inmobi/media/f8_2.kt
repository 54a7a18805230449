package com.inmobi.media

import android.media.MediaPlayer

/** The ad video player's state; it learns from the MediaPlayer when a video has played to the end. */
class f8_2 {
    @Volatile
    var state: Int = STATE_IDLE

    var completionListener: (() -> Unit)? = null

    companion object {
        const val STATE_IDLE = 0
        const val STATE_COMPLETED = 5

        /** Marks the player completed and tells its listener; a missing player is ignored. */
        @JvmStatic
        fun a(player: f8_2?, mediaPlayer: MediaPlayer?) {
            if (player == null) return
            player.state = STATE_COMPLETED
            player.completionListener?.invoke()
        }
    }
}
