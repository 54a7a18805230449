package broadcast

import android.content.Context
import app.events.BroadcastHelper

/** Sends an in-app broadcast (through BroadcastHelper, off the caller's thread). */
object BroadcastSender {
    @JvmStatic
    fun send(context: Context, action: String) = BroadcastHelper.sendEvent(context, action)
}
