/*
 * Each build call takes the current playback state and media info. It first makes sure the
 * low-importance channel exists on API 26 and later, then returns a notification that stays
 * ongoing only while playing or buffering. When paused or stopped, the user can swipe it away.
 */
package notification

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.os.Build
import android.support.v4.media.session.PlaybackStateCompat
import androidx.core.app.NotificationCompat
import mediainfo.MediaInfo

/** Builds the player notification: what plays and whether it plays, on its own channel. */
class NotificationFactory(
    private val context: Context,
    private val smallIcon: Int,
    private val contentIntent: PendingIntent?,
) {
    val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    fun build(playbackState: PlaybackStateCompat?, mediaInfo: MediaInfo?): Notification {
        // The channel is created lazily on the first build, so callers need no setup step; the
        // lookup keeps later builds from creating it again.
        if (Build.VERSION.SDK_INT >= 26 && manager.getNotificationChannel(CHANNEL_ID) == null) {
            manager.createNotificationChannel(NotificationChannel(CHANNEL_ID, "Playback", NotificationManager.IMPORTANCE_LOW))
        }
        // A null playback state counts as not playing, so the notification is not ongoing.
        val playing = playbackState?.state == PlaybackStateCompat.STATE_PLAYING ||
            playbackState?.state == PlaybackStateCompat.STATE_BUFFERING
        return NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(smallIcon)
            .setContentTitle(mediaInfo?.title)
            .setContentText(mediaInfo?.subtitle)
            .setContentIntent(contentIntent)
            .setOngoing(playing)
            .setOnlyAlertOnce(true)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .setCategory(NotificationCompat.CATEGORY_TRANSPORT)
            .build()
    }

    companion object {
        const val CHANNEL_ID = "CID_PLAYER"
    }
}
