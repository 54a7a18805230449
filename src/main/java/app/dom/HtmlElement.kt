package app.dom

import app.htmlparser.ParseSettings
import app.htmlparser.Tag
import app.select.ElementList

/** An element of a parsed HTML tree: its tag, attributes and child nodes in order. */
open class HtmlElement(val tag: Tag, val baseUri: String, attributes: Map<String, String>?) : Node() {
    val attributes: MutableMap<String, String> = LinkedHashMap(attributes ?: emptyMap())
    internal val children = ArrayList<Node>()

    fun childNodes(): List<Node> = children

    /** Adds [child] last, taking it out of its old parent first. */
    fun appendChild(child: Node) {
        child.remove()
        children.add(child)
        child.parent = this
    }

    /** A new element named [tagName], added last; returns it. */
    fun appendElement(tagName: String): HtmlElement {
        val element = HtmlElement(Tag.valueOf(tagName, ParseSettings.DEFAULT), baseUri, null)
        appendChild(element)
        return element
    }

    /** The document this element is part of; null while it is detached. */
    fun ownerDocument(): HtmlDocument? {
        var node: HtmlElement? = this
        while (node != null) {
            if (node is HtmlDocument) return node
            node = node.parent
        }
        return null
    }

    /** The text of this element and all it holds, as it reads. */
    fun text(): String = buildString { appendText(this@HtmlElement, this) }

    private fun appendText(element: HtmlElement, out: StringBuilder) {
        for (child in element.children) {
            when (child) {
                is TextNode -> out.append(child.text)
                is HtmlElement -> appendText(child, out)
                else -> {}
            }
        }
    }

    companion object {
        /** Adds the element ancestors of [element] to [parents], nearest first (the document not included). */
        @JvmStatic
        fun collectParents(element: HtmlElement, parents: ElementList) {
            var parent = element.parent
            while (parent != null && parent !is HtmlDocument) {
                parents.add(parent)
                parent = parent.parent
            }
        }
    }
}

/** A form element: the tree builder links the form's controls to it. */
class FormElement(tag: Tag, baseUri: String, attributes: Map<String, String>?) : HtmlElement(tag, baseUri, attributes) {
    val controls = ArrayList<HtmlElement>()
}
