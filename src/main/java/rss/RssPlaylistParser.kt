package rss

import app.dispatch2.MediaParser
import org.jsoup.Jsoup
import org.jsoup.parser.Parser

/**
 * RSS feeds: each item's <enclosure url="..."> is a stream.
 */
class RssPlaylistParser : MediaParser() {
    override fun parse(content: String): List<String> =
        Jsoup.parse(content, "", Parser.xmlParser()).select("item enclosure[url]")
            .map { it.attr("url").trim() }.filter { it.isNotEmpty() }
}
