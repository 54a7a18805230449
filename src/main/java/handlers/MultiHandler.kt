package handlers

import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.util.ListenerSet
import layout.AdStyle
import layout.PlacementStyle

/**
 * Merged class; the kind picks the role. Kinds 6-8 are the ad styles of the four-column tablet
 * grid: 6 the ad cell (half a row), 7 interstitial placement, 8 banner placement (a four-column
 * grid shows twice the items per row, so ads come after twice as many). Kind 9 (made from an
 * event time) is the analytics event "audio position advancing".
 */
class MultiHandler(@JvmField val kind: Int) : AdStyle, PlacementStyle, ListenerSet.Event<AnalyticsListener> {
    private var eventTime: AnalyticsListener.EventTime? = null
    private var time = 0L

    constructor(eventTime: AnalyticsListener.EventTime, playoutStartSystemTimeMs: Long) : this(9) {
        this.eventTime = eventTime
        this.time = playoutStartSystemTimeMs
    }

    override fun invoke(listener: AnalyticsListener) {
        listener.onAudioPositionAdvancing(checkNotNull(eventTime) { "Kind $kind is no analytics event" }, time)
    }

    override fun spanFor(gridSize: Int): Int = when (kind) {
        6 -> (gridSize / 2).coerceAtLeast(1)
        else -> gridSize
    }

    override val interval: Int
        get() = when (kind) {
            7 -> 3
            8 -> 20
            else -> 0
        }
}
