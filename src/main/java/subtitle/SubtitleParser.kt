package subtitle

import androidx.media3.common.Format

/** Turns the bytes of a subtitle sample into cues. */
fun interface SubtitleParser {
    fun parse(data: ByteArray): List<*>
}

/** Hands out subtitle parsers for the formats it supports. */
interface SubtitleParserFactory {
    fun supportsFormat(format: Format?): Boolean
    fun getPriority(format: Format?): Int
    fun createParser(format: Format?): SubtitleParser
}
