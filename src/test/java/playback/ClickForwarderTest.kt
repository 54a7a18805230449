/*
 * Robolectric tests for ClickForwarder. It is installed as a button's click listener in place of
 * one already set, and it must still call that earlier listener. An exception thrown by the
 * earlier listener must not escape performClick, and it must not stop later clicks from reaching
 * that listener.
 */
package playback

import android.widget.Button
import app.dispatch2.ClickForwarder
import eventbinding.EventBinding
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ClickForwarderTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun wrappedListenerStillRuns() {
        val button = Button(context)
        var clicks = 0
        button.setOnClickListener { clicks++ }
        // Set after the counting listener, so that listener runs only if the forwarder passes the
        // click on to it.
        button.setOnClickListener(ClickForwarder(EventBinding("Play"), button, button))
        button.performClick()
        assertEquals(1, clicks)
    }

    @Test
    fun crashInWrappedListenerStaysInside() {
        val button = Button(context)
        var clicks = 0
        button.setOnClickListener { clicks++; throw IllegalStateException("boom") }
        button.setOnClickListener(ClickForwarder(EventBinding("Play"), button, button))
        button.performClick()
        button.performClick()
        // Both clicks reached the throwing listener, so the first exception did not detach it.
        assertEquals(2, clicks)
    }
}
