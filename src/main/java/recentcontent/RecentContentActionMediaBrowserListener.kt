/*
 * The first playback callback does all the work: a radio item's id is looked up in the local
 * station table, a found station is played and its position logged, and a finally block releases
 * the connection and the broadcast.
 */
package recentcontent

import android.content.BroadcastReceiver
import android.os.Bundle
import analytics.AnalyticsEvents
import analytics.AnalyticsManager
import appbase.BaseApplication
import dbaccess.DatabaseOpener
import logging.Logger
import media.MediaBrowserConnection
import media.PlaybackController
import media.PlaybackListener
import metadata.NotificationMetadata
import model.Radio
import stationstore.StoredStations

/**
 * Plays the item picked in the suggestions notification once the connection to the playback
 * service is up, logs which position was picked, then lets go of the connection and ends the
 * broadcast. Runs once: later playback changes are ignored.
 */
class RecentContentActionMediaBrowserListener(
    private val connection: MediaBrowserConnection,
    private val pendingResult: BroadcastReceiver.PendingResult,
    private val metadata: NotificationMetadata,
    private val itemPosition: Int
) : PlaybackListener {
    /**
     * Set before any work, so a later callback returns at once even after a failed first attempt.
     */
    private var done = false

    override fun onPlaybackChanged(controller: PlaybackController) {
        if (done) return
        done = true
        try {
            // Only radio items are looked up; any other type goes to the debug log.
            val station = if (metadata.type == TYPE_RADIO) stationOf(metadata.id) else null
            if (station != null) {
                connection.play(station)
                logPick()
            } else {
                Logger.debug("Recent content ${metadata.mediaId} is not in the catalogue, nothing to play")
            }
        } finally {
            // Runs even when lookup or play throws, so the pending broadcast result is always
            // finished.
            connection.disconnect()
            pendingResult.finish()
        }
    }

    private fun stationOf(id: Long): Radio? {
        // Without an application context there is no lookup, treated like a missing station.
        val context = BaseApplication.appContext ?: return null
        val helper = DatabaseOpener.open(context)
        try {
            return StoredStations.find(helper.session, id)
        } finally {
            helper.close()
        }
    }

    private fun logPick() {
        // When the analytics manager throws or has no trackers, the pick goes unlogged rather than
        // failing.
        val trackers = runCatching { AnalyticsManager.instance.trackers }.getOrNull() ?: return
        val params = Bundle().apply { putInt("position", itemPosition) }
        AnalyticsEvents.logEvent(params, "NOTIF_SUGGESTED_PLAY_ITEM", trackers)
    }

    private companion object {
        const val TYPE_RADIO = "radio"
    }
}
