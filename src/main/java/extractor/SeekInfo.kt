package extractor

/** Where a stream can seek to and how long it is. */
typealias SeekInfo = androidx.media3.extractor.SeekMap
