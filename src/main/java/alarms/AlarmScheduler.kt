package alarms

import analytics.AnalyticsEvents
import analytics.AnalyticsManager
import android.content.Context
import androidx.preference.PreferenceManager
import com.garlano.ituner.preference.TimePreference
import com.tordato.beldanex.R
import scheduling.AlarmSetter
import java.util.Calendar

/** Puts the stored alarm settings into effect. */
object AlarmScheduler {

    /**
     * With the alarm on (key_is_24_hour_time) and a radio chosen (key_alarm_radio_list other than
     * "0"), sets the daily alarm for the next time the stored "HH:mm" comes round (today, or
     * tomorrow when that time has passed); otherwise cancels it.
     */
    @JvmStatic
    fun sync(context: Context, analytics: AnalyticsManager) {
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        val on = prefs.getBoolean(context.getString(R.string.key_is_24_hour_time), false)
        val radioId = prefs.getString(context.getString(R.string.key_alarm_radio_list), "0")?.toIntOrNull() ?: 0
        if (!on || radioId == 0) {
            AlarmSetter.cancelAlarm(context)
            return
        }
        val time = prefs.getString(context.getString(R.string.key_alarm_time_minutes), "08:00") ?: "08:00"
        AlarmSetter.setAlarm(context, radioId, nextOccurrence(time, Calendar.getInstance()), true, false)
        AnalyticsEvents.track(null, "ALARM_SCHEDULED", analytics.client)
    }

    /** The first moment at "HH:mm" after [now]; for example 07:30 at 08:00 is 07:30 the next day. */
    @JvmStatic
    fun nextOccurrence(time: String, now: Calendar): Calendar {
        val next = (now.clone() as Calendar).apply {
            set(Calendar.HOUR_OF_DAY, TimePreference.parseHour(time))
            set(Calendar.MINUTE, TimePreference.parseMinute(time))
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
        if (!next.after(now)) next.add(Calendar.DAY_OF_YEAR, 1)
        return next
    }
}
