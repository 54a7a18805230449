package com.tappx.a

import org.w3c.dom.Node

/** A VAST companion ad: its size and static resource URL. */
class VastCompanion(node: Node) {
    @JvmField
    val width: Int = node.attributes?.getNamedItem("width")?.nodeValue?.toIntOrNull() ?: 0

    @JvmField
    val height: Int = node.attributes?.getNamedItem("height")?.nodeValue?.toIntOrNull() ?: 0

    @JvmField
    val staticResource: String? = VastXml.child(node, "StaticResource")?.let { VastXml.text(it) }
}
