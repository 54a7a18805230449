package scheduling

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.widget.Toast
import androidx.preference.PreferenceManager
import java.text.DateFormat
import java.util.Calendar

/**
 * Schedules the radio alarm with the AlarmManager. One alarm is pending at a time: setting a new
 * one replaces it, and the time is kept so the settings can show it.
 */
object AlarmSetter {

    const val ACTION_ALARM = "com.tordato.beldanex.action.RADIO_ALARM"
    const val EXTRA_ALARM_ID = "alarm_id"
    const val EXTRA_REPEAT_DAILY = "repeat_daily"
    const val PREF_NEXT_ALARM = "pref_next_alarm_time"

    private const val REQUEST_CODE = 4711

    private fun pendingIntent(context: Context, alarmId: Int, repeatDaily: Boolean): PendingIntent {
        val intent = Intent(context, AlarmReceiver::class.java)
            .setAction(ACTION_ALARM)
            .putExtra(EXTRA_ALARM_ID, alarmId)
            .putExtra(EXTRA_REPEAT_DAILY, repeatDaily)
        return PendingIntent.getBroadcast(
            context, REQUEST_CODE, intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
        )
    }

    /**
     * Sets the alarm at [time] (-1 as [alarmId] is a snooze). With [repeatDaily] it is set again
     * for the next day when it fires; [confirm] shows the time set.
     */
    @JvmStatic
    fun setAlarm(context: Context, alarmId: Int, time: Calendar, repeatDaily: Boolean, confirm: Boolean) {
        val manager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val operation = pendingIntent(context, alarmId, repeatDaily)
        // An alarm clock entry fires on time even in doze and shows in the status bar.
        manager.setAlarmClock(AlarmManager.AlarmClockInfo(time.timeInMillis, operation), operation)
        PreferenceManager.getDefaultSharedPreferences(context).edit()
            .putLong(PREF_NEXT_ALARM, time.timeInMillis).apply()
        if (confirm) {
            val text = DateFormat.getTimeInstance(DateFormat.SHORT).format(time.time)
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
        }
    }

    /** Cancels the pending alarm, if any. */
    @JvmStatic
    fun cancelAlarm(context: Context) {
        val manager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        manager.cancel(pendingIntent(context, 0, false))
        PreferenceManager.getDefaultSharedPreferences(context).edit().remove(PREF_NEXT_ALARM).apply()
    }
}
