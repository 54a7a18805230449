package app.dom

/** A node of a parsed HTML tree. */
abstract class Node {
    var parent: HtmlElement? = null
        internal set

    /** Takes the node out of its parent; a node without a parent stays as it is. */
    fun remove() {
        parent?.children?.remove(this)
        parent = null
    }
}

/** Text between tags. */
class TextNode(val text: String) : Node()

/** An HTML comment. */
class CommentNode(val text: String) : Node()
