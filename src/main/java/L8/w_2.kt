package L8

import com.google.android.exoplayer2.extractor.TrackOutput

/** Where an extractor writes the samples of one track. */
interface w_2 : TrackOutput
