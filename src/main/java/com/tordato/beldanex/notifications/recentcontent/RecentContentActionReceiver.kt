/*
 * Handles the play action sent from a recent-content notification. It turns the media id extra
 * into metadata and returns early if that fails, then clears the suggestions notification and its
 * tagged image requests. Next it calls goAsync to keep the broadcast alive and hands the pending
 * result, the metadata and the item position to a listener on a freshly connected media browser
 * connection, which is left to finish the result.
 */
package com.tordato.beldanex.notifications.recentcontent

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationManagerCompat
import com.squareup.picasso.Picasso
import logging.Logger
import media.MediaBrowserConnection
import metadata.mediaIdToNotificationMetadata
import recentcontent.RecentContentActionMediaBrowserListener

class RecentContentActionReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        // Broadcasts with a null context or intent are ignored.
        if (context == null || intent == null) {
            return
        }
        if (intent.action == "com.tordato.recentcontent.ACTION_PLAY_ID") {
            val selectionMetadata = mediaIdToNotificationMetadata(
                intent.getStringExtra("com.tordato.recentcontent.EXTRA_MEDIA_ID")
            ) ?: run {
                Logger.debug("Media ID is missing or invalid, cannot play recent content")
                return
            }

            // Cancel suggestions notification
            Picasso.get().cancelTag("NOTIFICATION_SUGGESTIONS")
            // Cancels the Picasso requests carrying the suggestions tag and the notification
            // posted with this id.
            NotificationManagerCompat.from(context).cancel(1110)

            val pendingResult = goAsync()
            val itemPosition =
                intent.getIntExtra("com.tordato.recentcontent.EXTRA_ITEM_POSITION", 0)
            val mediaBrowserConnection =
                MediaBrowserConnection(context.applicationContext)
            mediaBrowserConnection.listener =
                RecentContentActionMediaBrowserListener(
                    mediaBrowserConnection, pendingResult,
                    selectionMetadata,
                    itemPosition
                )
            mediaBrowserConnection.connect()
        }
    }
}
