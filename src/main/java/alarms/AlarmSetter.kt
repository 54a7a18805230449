package alarms

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationManagerCompat
import com.tordato.beldanex.notifications.recentcontent.RecentContentAlarmReceiver
import common.MediaHelper
import java.util.concurrent.TimeUnit

/** Alarm and reminder notifications of the app. */
object AlarmSetter {
    /** True when the user turned the app's notifications off, so nothing shown would be seen. */
    @JvmStatic
    fun isNotificationBlocked(context: Context): Boolean = !NotificationManagerCompat.from(context).areNotificationsEnabled()

    /**
     * Sets the suggestions notification's alarm the notification widget's schedule_delay (hours)
     * from now, replacing the one set before; a negative delay (the built-in -1) sets none.
     */
    @JvmStatic
    fun scheduleSuggestions(context: Context) {
        val delay = MediaHelper.loadNotificationWidgetConfig().scheduleDelay
        if (delay < 0) return
        val intent = Intent(context, RecentContentAlarmReceiver::class.java).setAction("com.tordato.recentcontent.ACTION_SHOW_SUGGESTIONS")
        val operation = PendingIntent.getBroadcast(
            context, RecentContentAlarmReceiver.REQUEST_CODE, intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
        )
        val manager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        manager.set(AlarmManager.RTC, System.currentTimeMillis() + TimeUnit.HOURS.toMillis(delay.toLong()), operation)
    }
}
