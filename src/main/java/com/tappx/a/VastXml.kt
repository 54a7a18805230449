package com.tappx.a

import org.w3c.dom.Node

/** Reading VAST XML: a named child, all named children, and an element's text. */
object VastXml {
    /** The first child element named name, or null. */
    @JvmStatic
    fun child(node: Node?, name: String): Node? = children(node, name)?.firstOrNull()

    /** The child elements named name, or null when there are none. */
    @JvmStatic
    fun children(node: Node?, name: String): List<Node>? {
        if (node == null) return null
        val children = node.childNodes
        val found = (0 until children.length).map { children.item(it) }.filter { it.nodeType == Node.ELEMENT_NODE && it.nodeName == name }
        return found.ifEmpty { null }
    }

    /** The element's trimmed text (CDATA included), or null when it has none. */
    @JvmStatic
    fun text(node: Node): String? = node.textContent?.trim()?.ifEmpty { null }
}
