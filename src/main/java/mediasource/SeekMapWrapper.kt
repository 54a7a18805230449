package mediasource

import androidx.media3.extractor.ForwardingSeekMap
import androidx.media3.extractor.SeekMap
import media.StreamPeriod

/** Seeks like [seekMap] but reports the duration the period already knows. */
class SeekMapWrapper(private val period: StreamPeriod, seekMap: SeekMap) : ForwardingSeekMap(seekMap) {
    override fun getDurationUs(): Long = period.durationUs
}
