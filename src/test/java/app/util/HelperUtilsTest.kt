/*
 * Checks HelperUtils.parseHtml on a fragment. The result is a single html element with head and
 * body, and the fragment goes into body. Entities are decoded and br takes no children. The
 * comment fills body position 1, so the title is at position 2, and the title keeps its content as
 * raw text.
 */
package app.util

import app.dom.HtmlElement
import app.dom.TextNode
import org.junit.Assert.assertEquals
import org.junit.Test

class HelperUtilsTest {
    /**
     * Maps each child to its tag name, or "#text" for any node that is not an HtmlElement.
     */
    private fun names(element: HtmlElement): List<String> =
        element.childNodes().map { if (it is HtmlElement) it.tag.name else "#text" }

    @Test
    fun parsesAFragmentIntoTheBody() {
        val document = HelperUtils.parseHtml("<p class=\"x\">Tom &amp; Jerry<br>on <b>air</b></p><!-- note --><title>a <b> b</title>")

        val html = document.childNodes().single() as HtmlElement
        assertEquals(listOf("head", "body"), names(html))
        val body = html.childNodes()[1] as HtmlElement
        val paragraph = body.childNodes()[0] as HtmlElement
        assertEquals("x", paragraph.attributes["class"])
        assertEquals(listOf("#text", "br", "#text", "b"), names(paragraph))
        // text() joins the text descendants with no separator and br adds nothing, hence
        // "Jerryon".
        assertEquals("Tom & Jerryon air", paragraph.text())
        // A title's content is text, tags included.
        val title = body.childNodes()[2] as HtmlElement
        assertEquals("a <b> b", (title.childNodes().single() as TextNode).text)
    }
}
