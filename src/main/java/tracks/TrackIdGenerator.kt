package tracks

/** Hands out track ids to the readers of one transport stream: the ExoPlayer library's class. */
typealias TrackIdGenerator = com.google.android.exoplayer2.extractor.ts.TsPayloadReader.TrackIdGenerator
