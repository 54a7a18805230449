/*
 * Handles the taps on the alarm screen's buttons, and the constructor's action value picks what a
 * tap does. With 0 the tap stops playback and closes the alarm task. With 1 it stops playback,
 * sets a new alarm ten minutes ahead and closes the task. Any other value closes the screen and
 * starts the app's launcher activity again.
 */
package app.alarm

import android.view.View
import com.garlano.ituner.application.activities.AlarmActivity
import java.util.Calendar
import logging.Logger
import media.PlaybackController
import scheduling.AlarmSetter

class AlarmButtonListener(val activity: AlarmActivity, val action: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (action) {
            // Stop playback and close the alarm screen
            0 -> {
                (activity.mediaBrowserConnection.controller as PlaybackController?)?.let {
                    it.playerHolder().player.stop()
                }
                activity.finishAndRemoveTask()
            }

            // Snooze: stop playback and set an alarm for 10 minutes from now
            1 -> {
                (activity.mediaBrowserConnection.controller as PlaybackController?)?.let {
                    it.playerHolder().player.stop()
                }
                // The snooze time is rounded down to the whole minute, so a tap at 07:03:42.500
                // sets the alarm for 07:13:00.000 rather than 07:13:42.500.
                val newAlarm = Calendar.getInstance().apply {
                    add(Calendar.MINUTE, 10)
                    set(Calendar.SECOND, 0)
                    set(Calendar.MILLISECOND, 0)
                }
                AlarmSetter.setAlarm(activity, -1, newAlarm, false, false)
                activity.finishAndRemoveTask()
            }

            // Close the alarm screen and relaunch the app
            else -> {
                // Only this activity is finished here, not its whole task as in the other two
                // branches.
                activity.finish()
                try {
                    // If the package has no launch intent, getLaunchIntentForPackage returns null
                    // and nothing is started.
                    activity.packageManager.getLaunchIntentForPackage(activity.packageName)?.let {
                        activity.applicationContext.startActivity(it)
                    }
                } catch (e: Throwable) {
                    // A failed relaunch is only logged. The alarm screen has already been finished
                    // at that point, so the user is left with no screen open.
                    Logger.exception(e, "Unexpected error while relaunching app")
                }
            }
        }
    }
}
