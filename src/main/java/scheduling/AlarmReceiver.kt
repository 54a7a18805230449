package scheduling

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.garlano.ituner.application.activities.AlarmActivity
import java.util.Calendar

/** Fires the radio alarm: opens the alarm screen (which plays the alarm radio) and sets the next day's alarm when it repeats. */
class AlarmReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action != AlarmSetter.ACTION_ALARM) return
        val repeatDaily = intent.getBooleanExtra(AlarmSetter.EXTRA_REPEAT_DAILY, false)
        if (repeatDaily) {
            val next = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, 1) }
            AlarmSetter.setAlarm(context, intent.getIntExtra(AlarmSetter.EXTRA_ALARM_ID, 0), next, true, false)
        } else {
            AlarmSetter.cancelAlarm(context)
        }
        context.startActivity(
            Intent(context, AlarmActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        )
    }
}
