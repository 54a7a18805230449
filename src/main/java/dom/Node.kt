package dom

/** How markup is written out: indent per level and whether to pretty-print. */
class OutputSettings {
    @JvmField var prettyPrint: Boolean = true
    @JvmField var indentAmount: Int = 1

    fun indent(out: Appendable, depth: Int) {
        if (prettyPrint && depth > 0) {
            out.append('\n')
            repeat(depth * indentAmount) { out.append(' ') }
        }
    }
}

/** A node of a markup tree that writes its own opening (head) and closing (tail) markup. */
abstract class Node {
    abstract fun nodeName(): String
    abstract fun outerHtmlHead(out: Appendable, depth: Int, settings: OutputSettings)
    abstract fun outerHtmlTail(out: Appendable, depth: Int, settings: OutputSettings)
}
