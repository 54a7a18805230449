package playback

import androidx.media3.common.MediaItem
import androidx.media3.common.Timeline
import androidx.media3.exoplayer.source.SinglePeriodTimeline

/** The part of a stream's session timing that matters here: its start and end, in ms. */
class TimeRange(@JvmField val start: Long, @JvmField val end: Long)

/**
 * What a streamed source knows of its timeline. [refresh] publishes it as a Timeline to
 * [onTimeline] (the player's source listener).
 */
class MediaSourceState(
    private val mediaItem: MediaItem,
    private val onTimeline: (Timeline) -> Unit,
) {
    /** Duration in microseconds. */
    @JvmField var duration = 0L
    @JvmField var isSeekable = false
    @JvmField var isLive = false
    @JvmField var isPlaceholder = true

    fun refresh() {
        val timeline: Timeline = SinglePeriodTimeline(
            duration,
            isSeekable,
            false,
            isLive,
            null,
            mediaItem,
        )
        onTimeline(timeline)
    }
}
