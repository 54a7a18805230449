package model

import java.util.Date

/**
 * One listening session of a station, from the play request to stop: what history records.
 * [details] is the stream played; [items] the now-playing titles heard, in order.
 */
class PlaybackSession(@JvmField val radioId: Long, @JvmField val details: String?) {
    val startDate: Date = Date()
    var endDate: Date? = null

    /** When sound last started; null until it did. */
    var lastDate: Date? = null
        private set

    val started: Boolean get() = lastDate != null

    val items = ArrayList<String>()

    fun onSoundStarted() {
        lastDate = Date()
    }
}
