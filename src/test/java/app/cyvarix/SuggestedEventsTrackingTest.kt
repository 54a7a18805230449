/*
 * Checks that, once event settings are parsed, the EventPredictor is given a rules file and
 * CyvaRixManager is enabled, processActivity replaces a button's click listener with a
 * ClickEventListener. The app's own listener still runs on each click. These setup steps all
 * happen before processActivity.
 */
package app.cyvarix

import android.app.Activity
import android.widget.Button
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import viewhierarchy.ViewListeners

@RunWith(RobolectricTestRunner::class)
class SuggestedEventsTrackingTest {

    @Test
    fun trackedActivityWrapsClicksAndKeepsTheAppListener() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        var clicks = 0
        val button = Button(activity).apply { setOnClickListener { clicks++ } }
        activity.setContentView(button)

        CyvaRixManager.parseEventSettings("""{"production_events":["fb_mobile_purchase"]}""")
        // The rules file holds only an empty JSON object.
        EventPredictor.initialize(File.createTempFile("rules", ".json").apply { writeText("{}") })
        CyvaRixManager.enabled.set(true)
        CyvaRixManager.processActivity(activity)

        assertTrue(ViewListeners.getExistingOnClickListener(button) is ClickEventListener)
        button.performClick()
        // One click reaches the app's counter once, so the wrapper passes the click on to the
        // original listener.
        assertEquals(1, clicks)
    }
}
