package db

import app.dao.PlaybackEvent

/**
 * A station's listening-history row as the history recorder fills it, stored in the app's
 * app_playback_events table: one row when sound starts ([finished] false), one when it stops.
 */
class RadioPlayEvent : PlaybackEvent() {
    var radioId: Long
        get() = radio ?: -1L
        set(value) { radio = value }

    /** The catalogue row of the station: the same column as [radioId]. */
    var stationId: Long
        get() = radio ?: -1L
        set(value) { radio = value }

    /** Where the play was started from (a screen, a notification, a car host). */
    var origin: String?
        get() = source
        set(value) { source = value }

    /** When sound last started; kept in the play_date column. */
    var lastDate: String?
        get() = playDate
        set(value) { playDate = value }

    /** The stream that was played. */
    var details: String?
        get() = streamUrl
        set(value) { streamUrl = value }

    var finished: Boolean
        get() = success == true
        set(value) { success = value }

    // The table has no columns for these; they travel with the event only.
    var code: String? = null
    var extra: String? = null
    var tag: String? = null
}
