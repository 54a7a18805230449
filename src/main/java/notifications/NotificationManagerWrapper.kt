package notifications

import android.app.NotificationManager
import android.content.Context

/** Gives the system notification service of a context. */
class NotificationManagerWrapper(context: Context) {
    @JvmField
    val notificationManager: NotificationManager =
        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
}
