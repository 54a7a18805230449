package mediautil

/** Bytes read with a moving position: the ExoPlayer library's class. */
typealias ParsableByteArray = com.google.android.exoplayer2.util.ParsableByteArray

/** Turns stream timestamps into playback times: the ExoPlayer library's class. */
typealias TimestampAdjuster = com.google.android.exoplayer2.util.TimestampAdjuster
