package subtitle

import androidx.media3.extractor.text.CuesWithTiming
import androidx.media3.extractor.text.SubtitleParser.OutputOptions

/** A [SubtitleParser] that hands a whole sample to a media3 text parser and keeps every cue it gives. */
abstract class CueParser(private val parser: androidx.media3.extractor.text.SubtitleParser) : SubtitleParser {
    override fun parse(data: ByteArray): List<CuesWithTiming> {
        val cues = ArrayList<CuesWithTiming>()
        parser.parse(data, OutputOptions.allCues()) { cues.add(it) }
        return cues
    }
}
