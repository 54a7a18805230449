package hls

import androidx.media3.exoplayer.source.TrackGroupArray
import source.SequenceableSource

/**
 * An HLS period: one sample-stream wrapper per variant or rendition. It is prepared once every
 * wrapper is; its track groups are then those of all wrappers in order.
 */
class HlsPeriod(@JvmField val callback: Callback, @JvmField val sampleStreamWrappers: List<SampleStreamWrapper>) :
    SequenceableSource {
    @JvmField
    var pendingPrepareCount = sampleStreamWrappers.size

    @JvmField
    var trackGroups: TrackGroupArray? = null

    interface Callback {
        fun onPrepared(period: HlsPeriod)

        fun onContinueLoadingRequested(source: HlsPeriod)
    }
}

/** The streams of one variant or rendition; its track groups are known once it is prepared. */
class SampleStreamWrapper {
    @JvmField
    var prepared = false

    @JvmField
    var trackGroups: TrackGroupArray = TrackGroupArray.EMPTY

    fun assertPrepared() {
        check(prepared) { "Sample stream wrapper not prepared" }
    }
}
