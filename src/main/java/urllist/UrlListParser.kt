package urllist

import app.dispatch2.MediaParser

/**
 * Plain URL lists and M3U files: every line that is a URL, skipping blanks and # comments.
 */
class UrlListParser : MediaParser() {
    override fun parse(content: String): List<String> =
        content.lines().map { it.trim() }
            .filter { it.isNotEmpty() && !it.startsWith("#") && it.contains("://") }
}
