/*
 * Routes Android audio-focus changes to one of two receivers picked by kind. Kind 0 passes the raw
 * change code and the listener to Z6_2.a. Any other kind treats the listener as a
 * MediaServiceHelper. For the helper, a gain starts FocusGainTask as a job on the helper's
 * delegate, and each of the three loss codes maps to a FocusLossType passed to onFocusLost. Any
 * other focus code is ignored.
 */
package app.events2

import android.media.AudioManager
import app.loader.MediaServiceHelper
import coroutines.CoroutineLauncher as Jobs
import focusloss.FocusLossType
import com.inmobi.media.Z6_2
import logging.Logger
import playback.FocusGainTask
import focus.AudioFocusController

// kind selects which wrapped listener receives the focus change
class AudioFocusListener(@JvmField val listener: Any?, @JvmField val kind: Int) : AudioManager.OnAudioFocusChangeListener {

    override fun onAudioFocusChange(focusChange: Int) {
        when (kind) {
            0 -> Z6_2.a(listener as Z6_2?, focusChange)
            else -> {
                // Any nonzero kind, not only 1, reaches this cast, so a listener that is not a
                // MediaServiceHelper throws ClassCastException here.
                val mediaServiceHelper: MediaServiceHelper = listener as MediaServiceHelper
                when (focusChange) {
                    AudioManager.AUDIOFOCUS_GAIN -> {
                        Logger.tree.debug("on focus gained")
                        val scope: AudioFocusController = mediaServiceHelper.delegate as AudioFocusController
                        // Regaining focus runs as a job on the helper's delegate, which must be an
                        // AudioFocusController or the cast fails.
                        Jobs.launch(scope, null, null, FocusGainTask(mediaServiceHelper, scope, null), 3)
                    }
                    AudioManager.AUDIOFOCUS_LOSS -> {
                        Logger.tree.debug("on focus lost (permanent)")
                        mediaServiceHelper.onFocusLost(FocusLossType.PERMANENT)
                    }
                    // Both transient losses map to short loss types, and only the ducking flag
                    // tells them apart.
                    AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
                        Logger.tree.debug("on focus lost (transient)")
                        mediaServiceHelper.onFocusLost(FocusLossType.SHORT)
                    }
                    AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> {
                        Logger.tree.debug("on focus lost (duck)")
                        mediaServiceHelper.onFocusLost(FocusLossType.SHORT_CAN_DUCK)
                    }
                }
            }
        }
    }
}
