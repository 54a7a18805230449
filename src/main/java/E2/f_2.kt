package E2

import org.jsoup.Jsoup
import org.jsoup.nodes.Document
import org.jsoup.parser.Parser

/**
 * Markup parsing for playlist detection.
 */
object f_2 {
    /** Parses [content] as XML, so tag names like asx, smil and rss are kept as written. */
    @JvmStatic
    fun i(content: String): Document = Jsoup.parse(content, "", Parser.xmlParser())
}
