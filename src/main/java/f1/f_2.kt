package f1

import com.google.android.exoplayer2.extractor.BinarySearchSeeker.TimestampSearchResult
import com.google.android.exoplayer2.extractor.ExtractorInput
import java.io.IOException

/** Finds, within a window of the stream, where a target media time lies (binary-search seeking). */
interface f_2 {
    @Throws(IOException::class)
    fun searchForTimestamp(input: ExtractorInput, targetTimestamp: Long): TimestampSearchResult

    /** Drops what the search kept once a seek is done. */
    fun onSeekFinished()
}
