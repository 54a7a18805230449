/*
 * Checks that a broadcast picking an item from the suggestions notification removes that
 * notification, and that a media id which cannot be read leaves it in place. The setup binds the
 * playback service so the receiver can reach it, then posts notification 1110 on its own channel.
 * pick sends the action broadcast with an id and a position, then drains the main looper so the
 * receiver's work finishes before the assertions run.
 */
package com.tordato.beldanex.notifications

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.media.MediaBrowserServiceCompat
import com.squareup.picasso.Picasso
import media.PlaybackService
import org.robolectric.Robolectric
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RecentContentActionReceiverTest {
    private val app = RuntimeEnvironment.getApplication()
    private val notifications = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    @Before
    fun showSuggestions() {
        // The app sets Picasso up in its Application; a bare test application does not.
        runCatching { Picasso.setSingletonInstance(Picasso.Builder(app).build()) }
        val service = Robolectric.buildService(PlaybackService::class.java).create().get()
        // Binding to PlaybackService by component then hands back this service's own binder.
        val binder = service.onBind(Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE))
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, PlaybackService::class.java), binder)
        notifications.createNotificationChannel(NotificationChannel("CID_SUGGESTIONS", "Suggestions", NotificationManager.IMPORTANCE_LOW))
        // The id and channel the tests look for; before pick, this is the only notification.
        notifications.notify(1110, Notification.Builder(app, "CID_SUGGESTIONS").setContentTitle("Suggested").build())
    }

    private fun pick(mediaId: String?) {
        app.sendBroadcast(
            Intent("com.tordato.recentcontent.ACTION_PLAY_ID").setPackage(app.packageName)
                .putExtra("com.tordato.recentcontent.EXTRA_MEDIA_ID", mediaId)
                .putExtra("com.tordato.recentcontent.EXTRA_ITEM_POSITION", 2)
        )
        // Delivers the broadcast and anything it posts, so the notification count is final.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun pickedItemClosesTheSuggestions() {
        pick("radio/7")
        assertEquals(0, shadowOf(notifications).allNotifications.size)
    }

    @Test
    fun unreadableItemLeavesTheSuggestions() {
        // Ends at the slash, with no id after it.
        pick("radio/")
        assertEquals(1, shadowOf(notifications).allNotifications.size)
    }
}
