package handler

import android.os.Handler
import android.os.Looper
import android.os.Message
import app.util2.VideoTestPlayer

/**
 * The player thread's handler (kind 10: a video test player). Message 0 carries the bundle the
 * player is built from, message 10 releases it.
 */
class PlayerMessageHandler(private val player: VideoTestPlayer, looper: Looper, @JvmField val kind: Int) : Handler(looper) {
    override fun handleMessage(msg: Message) {
        when (msg.what) {
            0 -> player.preparePlayer(msg.data)
            10 -> player.releasePlayer()
            else -> super.handleMessage(msg)
        }
    }
}
