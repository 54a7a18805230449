package db

import app.dao.PodcastEvent

/** A podcast episode's listening-history row, stored in the app's app_podcast_events table. */
class EpisodePlayEvent : PodcastEvent() {
    var episodeId: Long
        get() = episode ?: -1L
        set(value) { episode = value }

    var podcastId: Long
        get() = podcast ?: -1L
        set(value) { podcast = value }

    var listenedSeconds: Long
        get() = timePlayed ?: 0L
        set(value) { timePlayed = value }

    /** When listening stopped; kept in the play_date column. */
    var endDate: String?
        get() = playDate
        set(value) { playDate = value }

    var finished: Boolean
        get() = success == true
        set(value) { success = value }
}
