package sleeptimer

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import androidx.preference.PreferenceManager
import app.events.BroadcastHelper
import com.tordato.beldanex.R
import media.MediaBrowserConnection

/**
 * Runs the sleep timer. The stored end time (key_sleep_timer_duration, 0 = no timer) is the only
 * state: update() (re)arms the stop for it and tells the player, which shows the timer while
 * key_sleep_timer_visible is on. When the time comes, playback stops and the end time is cleared.
 */
object SleepTimerUpdater {

    const val ACTION_SLEEP_TIMER_UPDATED = "com.garlano.mytuner.events.SLEEP_TIMER_UPDATED"

    private val handler = Handler(Looper.getMainLooper())
    private var pending: Runnable? = null

    @JvmStatic
    fun update(context: Context) {
        val app = context.applicationContext
        val prefs = PreferenceManager.getDefaultSharedPreferences(app)
        val endTime = prefs.getLong(app.getString(R.string.key_sleep_timer_duration), 0L)
        pending?.let { handler.removeCallbacks(it) }
        pending = null
        val left = endTime - System.currentTimeMillis()
        if (endTime > 0L) {
            val stop = Runnable { stopPlayback(app) }
            pending = stop
            // A time already past stops at once.
            handler.postAtTime(stop, SystemClock.uptimeMillis() + left.coerceAtLeast(0L))
        }
        BroadcastHelper.sendEvent(app, ACTION_SLEEP_TIMER_UPDATED)
    }

    private fun stopPlayback(context: Context) {
        pending = null
        PreferenceManager.getDefaultSharedPreferences(context).edit()
            .putLong(context.getString(R.string.key_sleep_timer_duration), 0L).apply()
        val connection = MediaBrowserConnection(context)
        connection.registerCallback { controller ->
            controller.player.pause()
            connection.disconnect()
        }
        connection.connect()
        BroadcastHelper.sendEvent(context, ACTION_SLEEP_TIMER_UPDATED)
    }
}
