package messaging

import android.os.Handler
import android.os.Message

/** Handles the messages whose `what` is [tag] by running [source]; others are left to the next handler. */
class TaggedCallback(private val source: Runnable, private val tag: Int) : Handler.Callback {
    override fun handleMessage(msg: Message): Boolean {
        if (msg.what != tag) return false
        source.run()
        return true
    }
}
