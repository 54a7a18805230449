package app.loader

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.os.Handler

/**
 * Receives "audio becoming noisy" and tells the helper's listener on handler (kind 0: a
 * ReceiverListener, kind 1: the player's a_2 listener); nothing once the helper unregistered.
 */
class EventReceiver(
    private val helper: MediaServiceHelper,
    private val handler: Handler?,
    private val listener: Any?,
    private val kind: Int,
) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action != AudioManager.ACTION_AUDIO_BECOMING_NOISY) return
        val notify = Runnable {
            if (!helper.flag) return@Runnable
            when (kind) {
                0 -> (listener as ReceiverListener?)?.onAudioBecomingNoisy()
                else -> (listener as com.google.android.exoplayer2.a_2?)?.onAudioBecomingNoisy()
            }
        }
        if (handler != null) handler.post(notify) else notify.run()
    }
}
