package app.callbacks

import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager

/**
 * A runnable event whose kind picks the job. Kind 16 delivers an in-app broadcast: the intent is
 * sent through the LocalBroadcastManager of the application context.
 */
class EventTask(
    @JvmField val kind: Int,
    @JvmField val context: Context,
    @JvmField val intent: Intent,
) : Runnable {

    override fun run() {
        when (kind) {
            16 -> LocalBroadcastManager.getInstance(context.applicationContext).sendBroadcast(intent)
            else -> throw IllegalStateException("Unknown event task kind $kind")
        }
    }
}
