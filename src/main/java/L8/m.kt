package L8

import com.google.android.exoplayer2.extractor.TrackOutput

/** Receives the tracks and seek map that an extractor finds. */
interface m {
    fun track_2(id: Int, type: Int): TrackOutput

    fun m(seekMap: t_2)

    fun endTracks()
}
