package com.tappx.a

import org.w3c.dom.Node

/** A VAST Linear creative: its duration and media file URLs. */
class VastLinear(node: Node) {
    @JvmField
    val duration: String? = VastXml.child(node, "Duration")?.let { VastXml.text(it) }

    @JvmField
    val mediaFiles: List<String> = VastXml.children(VastXml.child(node, "MediaFiles"), "MediaFile").orEmpty().mapNotNull { VastXml.text(it) }
}
