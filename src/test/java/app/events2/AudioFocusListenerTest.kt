/*
 * Sends AudioFocusListener a transient loss that allows ducking, then a focus gain, through a
 * MediaServiceHelper over a stub AudioFocusController that runs in MainScope. Handling is posted
 * to the main looper, so the test idles the looper after each change before asserting.
 */
package app.events2

import android.media.AudioManager
import android.os.Looper
import app.loader.MediaServiceHelper
import focus.AudioFocusController
import focusloss.FocusLossType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AudioFocusListenerTest {

    @Test
    fun focusBackAfterADuckRestoresPlayback() {
        val calls = ArrayList<String>()
        val scope = MainScope()
        val controller = object : AudioFocusController(), CoroutineScope by scope {
            override val handleFocusLossByDefault = true
            override fun pauseForFocusLoss() { calls.add("pause") }
            override fun duck() { calls.add("duck") }
            override fun resumeAfterFocusGain() { calls.add("resume") }
        }
        val helper = MediaServiceHelper(controller)
        val listener = AudioFocusListener(helper, 1)

        listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK)
        shadowOf(Looper.getMainLooper()).idle()
        // The helper records the duck-able loss as its primary loss type.
        assertEquals(FocusLossType.LOSS_TRANSIENT_CAN_DUCK, helper.primary)
        listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN)
        shadowOf(Looper.getMainLooper()).idle()

        // A gain after a duck calls resume after the duck, and never pause.
        assertEquals(listOf("duck", "resume"), calls)
        assertNull(helper.primary)
        // Cancelling the scope stops its coroutines once the test ends.
        scope.cancel()
    }
}
