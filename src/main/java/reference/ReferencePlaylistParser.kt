package reference

import app.dispatch2.MediaParser
import org.jsoup.Jsoup
import org.jsoup.parser.Parser

/**
 * Reference playlists. Kind 0: an ini-style [reference] block with Ref1=..., Ref2=... lines.
 * Kind 1: SMIL, whose <audio>, <video> and <ref> elements name the streams in src.
 */
class ReferencePlaylistParser(val kind: Int) : MediaParser() {
    override fun parse(content: String): List<String> =
        when (kind) {
            1 -> Jsoup.parse(content, "", Parser.xmlParser()).select("audio[src], video[src], ref[src]")
                .map { it.attr("src").trim() }
            else -> content.lines().mapNotNull { REF.matchEntire(it.trim())?.groupValues?.get(1)?.trim() }
        }.filter { it.isNotEmpty() }

    private companion object {
        val REF = Regex("(?i)ref\\d+\\s*=(.*)")
    }
}
