package output

import androidx.media3.common.Format

/** Where an extractor writes one track: first its format, then samples. */
interface TrackOutput {
    fun format(format: Format)
}

/** How far and whether a stream can be seeked. */
interface SeekIndex {
    val durationUs: Long
    val isSeekable: Boolean
}

/** Gives an extractor its track outputs and learns when all tracks are known. */
interface TrackProvider {
    fun track(id: Int, type: Int): TrackOutput
    fun endTracks()
    fun onTransferInitialized(seekMap: SeekIndex)
}
