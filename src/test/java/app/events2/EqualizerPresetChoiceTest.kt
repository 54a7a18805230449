/*
 * Checks that choosing an equalizer preset in the dialog does two things: it saves the preset to
 * the default shared preferences and it sends the preset-changed broadcast. A receiver registered
 * through BroadcastHelper collects the action names it gets. The test then makes the click and
 * waits for delivery. Only after that does it read the stored preference and the received list.
 */
package app.events2

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.preference.PreferenceManager
import app.events.BroadcastHelper
import com.tordato.beldanex.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class EqualizerPresetChoiceTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun chosenPresetIsStoredAndAnnounced() {
        val received = ArrayList<String?>()
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(c: Context?, intent: Intent?) {
                received.add(intent?.action)
            }
        }
        BroadcastHelper.registerActions(context, receiver, "com.garlano.mytuner.events.PREF_EQUALIZER_PRESET_CHANGED")

        // The list's first entry is "no preset": choice 3 is preset 2.
        DialogClickListener(2, context, context).onClick(null, 3)

        // Delivery may be queued rather than immediate. The main looper is idled up to 100 times,
        // 10 ms apart, which gives roughly one second before the asserts check whatever has
        // arrived.
        for (attempt in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (received.isNotEmpty()) break
            Thread.sleep(10)
        }
        val stored = PreferenceManager.getDefaultSharedPreferences(context)
            .getString(context.getString(R.string.key_equalizer_preset), null)
        assertEquals("2", stored)
        // Exactly one delivery of the action is expected, so a repeated broadcast would fail this
        // list comparison.
        assertEquals(listOf("com.garlano.mytuner.events.PREF_EQUALIZER_PRESET_CHANGED"), received)
        // Unregistering at the end stops the receiver from outliving the test's context.
        BroadcastHelper.unregisterReceiver(context, receiver)
    }
}
