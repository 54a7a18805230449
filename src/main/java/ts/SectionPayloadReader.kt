package ts

/** The transport-stream reader that takes whole PSI sections: the ExoPlayer library's own interface. */
typealias SectionPayloadReader = com.google.android.exoplayer2.extractor.ts.SectionPayloadReader
