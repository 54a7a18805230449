package alarms

import android.content.Context
import androidx.core.app.NotificationManagerCompat

/** Alarm and reminder notifications of the app. */
object AlarmSetter {
    /** True when the user turned the app's notifications off, so nothing shown would be seen. */
    @JvmStatic
    fun isNotificationBlocked(context: Context): Boolean = !NotificationManagerCompat.from(context).areNotificationsEnabled()
}
