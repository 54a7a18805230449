package com.tappx.a

import org.w3c.dom.Node

/** A VAST Linear creative: its duration and media file URLs. */
class f4_2(node: Node) {
    @JvmField
    val duration: String? = uc_2.c(node, "Duration")?.let { uc_2.a(it) }

    @JvmField
    val mediaFiles: List<String> = uc_2.d(uc_2.c(node, "MediaFiles"), "MediaFile").orEmpty().mapNotNull { uc_2.a(it) }
}
