package app.util2

import android.os.Handler
import android.os.Looper
import android.os.Message

/**
 * The video test's player messages: [sendMessage] posts them to the player's looper, where
 * [pollHandler] (the progress poller) gets first pick and [onMessage] the rest. [running] is
 * cleared when the test ends, which stops the progress ticks.
 */
class ExoPlayerTest(looper: Looper, private val onMessage: (Int, Any?) -> Unit) {
    @Volatile
    @JvmField
    var running = true

    @Volatile
    @JvmField
    var pollHandler: Handler.Callback? = null

    private val handler = Handler(looper) { msg ->
        if (pollHandler?.handleMessage(msg) != true) onMessage(msg.what, msg.obj)
        true
    }

    fun sendMessage(what: Int, obj: Any?) {
        handler.sendMessage(Message.obtain(handler, what, obj))
    }
}
