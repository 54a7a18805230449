package tasks

import android.app.Activity
import android.content.Context
import android.content.Intent
import app.beldanex.PendingJobHolder
import usage.AppUsageTrackerModule

/**
 * A task bound to an activity; the kind picks the job. Kind 11 opens the rating screen over the
 * activity (once per install), unless the activity is already closing.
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
                markRaterLaunched(activity)
                activity.startActivity(Intent().setClassName(activity, RATER_ACTIVITY))
            }
            else -> throw IllegalStateException("Unknown activity task kind $kind")
        }
    }

    companion object {
        const val RATER_ACTIVITY = "com.tordato.beldanex.screens.rater.RaterActivity"
        const val RATER_MIN_LAUNCHES = 5
        private const val PREFS_NAME = "rater_prompt"
        private const val KEY_LAUNCHED = "rater_launched"

        /** The prompt is due from the fifth launch on, until it has been opened once. */
        @JvmStatic
        fun isRaterDue(context: Context): Boolean =
            AppUsageTrackerModule(context, 0).getLaunchCount() >= RATER_MIN_LAUNCHES &&
                !context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean(KEY_LAUNCHED, false)

        private fun markRaterLaunched(context: Context) {
            context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putBoolean(KEY_LAUNCHED, true).apply()
        }
    }
}
