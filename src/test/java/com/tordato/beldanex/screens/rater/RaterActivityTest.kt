/*
 * Drives RaterActivity under Robolectric through both answers to its opening question. The first
 * test taps yes and checks that RaterStartFragment in the container gives way to RaterFragment. It
 * then checks that the did-show preference stays false at the rating step and that a stop and
 * restart keeps that step. Finally it checks that tapping Later finishes the activity and sets the
 * flag. The second test loads the usage tracker five times and runs ActivityTask to see
 * RaterActivity started and still due, then taps no and checks that a further ActivityTask run
 * starts nothing.
 */
package com.tordato.beldanex.screens.rater

import androidx.preference.PreferenceManager
import com.tordato.beldanex.R
import android.app.Activity
import app.beldanex.PendingJobHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import rater.RaterFragment
import org.robolectric.Shadows.shadowOf
import rater.RaterStartFragment
import tasks.ActivityTask
import usage.AppUsageTrackerModule

@RunWith(RobolectricTestRunner::class)
class RaterActivityTest {
    @Test
    fun likingTheAppLeadsToRatingThenCloses() {
        val controller = Robolectric.buildActivity(RaterActivity::class.java).setup()
        val activity = controller.get()
        val prefs = PreferenceManager.getDefaultSharedPreferences(activity)
        val shown = activity.getString(R.string.pref_key_rater_did_show)
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.rater_container) is RaterStartFragment)

        activity.findViewById<android.view.View>(R.id.rater_start_yes)!!.performClick()
        // Pending transactions are run before the lookup, so a replacement committed by the click
        // is already in the container when it is queried.
        activity.supportFragmentManager.executePendingTransactions()
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.rater_container) is RaterFragment)
        // Answering yes does not by itself mark the rater as shown; the same flag is checked again
        // after Later, where it must have turned true.
        assertFalse(prefs.getBoolean(shown, false))
        // Left and come back to: still at the rating step.
        controller.pause().stop().restart().resume()
        activity.supportFragmentManager.executePendingTransactions()
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.rater_container) is RaterFragment)

        activity.findViewById<android.view.View>(R.id.rater_later)!!.performClick()
        assertTrue(activity.isFinishing)
        assertTrue(prefs.getBoolean(shown, false))
    }

    @Test
    fun fromTheFifthLaunchTheRaterOpensUntilItIsDismissed() {
        val screen = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The tracker is loaded five times on the same activity, matching the fifth launch in the
        // test's name, before ActivityTask is asked whether the rater is due.
        repeat(5) { AppUsageTrackerModule(screen, 0).load() }
        val holder = PendingJobHolder(screen.application)
        ActivityTask(11, screen, holder).run()
        // Robolectric records activities started from the host screen, so the next started intent
        // tells which screen ActivityTask opened.
        assertEquals(RaterActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
        // Opened but not yet answered: still due.
        assertTrue(ActivityTask.isRaterDue(screen))

        // A separate RaterActivity gives the answer, so whatever ActivityTask reads afterwards
        // must be kept outside the activity instance for the second run to see it.
        val rater = Robolectric.buildActivity(RaterActivity::class.java).setup().get()
        rater.findViewById<android.view.View>(R.id.rater_start_no)!!.performClick()
        assertTrue(rater.isFinishing)
        ActivityTask(11, screen, holder).run()
        // nextStartedActivity already took the earlier RaterActivity intent off the queue, so null
        // here means this second run started nothing.
        assertNull(shadowOf(screen).nextStartedActivity)
    }
}
