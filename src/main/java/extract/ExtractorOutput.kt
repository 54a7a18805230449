package extract

/** Where an extractor declares its tracks: the ExoPlayer library's interface. */
typealias ExtractorOutput = com.google.android.exoplayer2.extractor.ExtractorOutput

/** One track's format and samples: the ExoPlayer library's interface. */
typealias TrackOutput = com.google.android.exoplayer2.extractor.TrackOutput
