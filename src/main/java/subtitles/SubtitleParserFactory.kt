package subtitles

import androidx.media3.common.Format
import subtitle.SubtitleParser

/** Says which text tracks can be shown and makes the parser for one. */
interface SubtitleParserFactory {
    fun isSupportedSubtitle(format: Format): Boolean

    /** 1: the text is parsed whole up front; 2: it comes in samples inside the container. */
    fun getTextTrackType(format: Format): Int
    fun createSubtitleDecoder(format: Format): SubtitleParser
}
