package traversal

import dom.Node

/** Visits a markup tree: serializeNode on the way in, serializeChildren on the way out. */
interface NodeSerializer {
    fun serializeNode(node: Node, depth: Int)
    fun serializeChildren(node: Node, depth: Int)
}
