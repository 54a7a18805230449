package tasks

import android.app.Activity
import android.content.Context
import android.content.Intent
import app.beldanex.PendingJobHolder
import com.tordato.beldanex.R
import prefs.PrefUtils
import usage.AppUsageTrackerModule

/**
 * A task bound to an activity; the kind picks the job. Kind 11 opens the rating screen over the
 * activity until the rater has been dismissed once, unless the activity is already closing.
 */
class ActivityTask(
    @JvmField val kind: Int,
    @JvmField val activity: Activity,
    @JvmField val holder: PendingJobHolder,
) : Runnable {

    override fun run() {
        when (kind) {
            11 -> {
                if (activity.isFinishing || activity.isDestroyed || !isRaterDue(activity)) return
                activity.startActivity(Intent().setClassName(activity, RATER_ACTIVITY))
            }
            else -> throw IllegalStateException("Unknown activity task kind $kind")
        }
    }

    companion object {
        const val RATER_ACTIVITY = "com.tordato.beldanex.screens.rater.RaterActivity"
        const val RATER_MIN_LAUNCHES = 5

        /** The prompt is due from the fifth launch on, until the rater screen has been dismissed. */
        @JvmStatic
        fun isRaterDue(context: Context): Boolean =
            AppUsageTrackerModule(context, 0).getLaunchCount() >= RATER_MIN_LAUNCHES &&
                !PrefUtils.getBoolean(context, R.string.pref_key_rater_did_show, false)
    }
}
