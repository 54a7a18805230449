package asx

import app.dispatch2.MediaParser
import org.jsoup.Jsoup
import org.jsoup.parser.Parser

/**
 * ASX playlists: each entry's <ref href="..."> is a stream.
 */
class AsxPlaylistParser : MediaParser() {
    override fun parse(content: String): List<String> =
        Jsoup.parse(content, "", Parser.xmlParser()).select("entry ref[href], asx > ref[href]")
            .map { it.attr("href").trim() }.filter { it.isNotEmpty() }
}
