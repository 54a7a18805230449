package com.tordato.beldanex.screens.rater

import androidx.preference.PreferenceManager
import com.tordato.beldanex.R
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import rater.RaterFragment
import rater.RaterStartFragment

@RunWith(RobolectricTestRunner::class)
class RaterActivityTest {
    @Test
    fun likingTheAppLeadsToRatingThenCloses() {
        val activity = Robolectric.buildActivity(RaterActivity::class.java).setup().get()
        val prefs = PreferenceManager.getDefaultSharedPreferences(activity)
        val shown = activity.getString(R.string.pref_key_rater_did_show)
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.rater_container) is RaterStartFragment)

        activity.findViewById<android.view.View>(R.id.rater_start_yes)!!.performClick()
        activity.supportFragmentManager.executePendingTransactions()
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.rater_container) is RaterFragment)
        assertFalse(prefs.getBoolean(shown, false))

        activity.findViewById<android.view.View>(R.id.rater_later)!!.performClick()
        assertTrue(activity.isFinishing)
        assertTrue(prefs.getBoolean(shown, false))
    }
}
