package extractor

/** Seek info of a stream that can only be played from the start. */
typealias UnseekableInfo = androidx.media3.extractor.SeekMap.Unseekable
