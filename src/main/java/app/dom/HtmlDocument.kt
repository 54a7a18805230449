package app.dom

import app.htmlparser.ParseSettings
import app.htmlparser.Tag
import app.parsing.HtmlParser

/** The root of a parsed HTML tree. */
class HtmlDocument : HtmlElement(Tag.valueOf("#root", ParseSettings.DEFAULT), "", null) {
    var parser: HtmlParser? = null
    var quirksMode: QuirksMode = QuirksMode.NO_QUIRKS

    enum class QuirksMode { NO_QUIRKS, QUIRKS, LIMITED_QUIRKS }

    companion object {
        /** The body element of [document] (html > body); null when it has none. */
        @JvmStatic
        fun bodyOf(document: HtmlDocument): HtmlElement? {
            val html = document.childNodes().firstOrNull { it is HtmlElement && it.tag.name == "html" } as HtmlElement? ?: return null
            return html.childNodes().firstOrNull { it is HtmlElement && it.tag.name == "body" } as HtmlElement?
        }
    }
}
