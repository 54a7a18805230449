package app.htmlparser

/** An element's tag: its name, and whether the element can hold content at all. */
class Tag private constructor(val name: String) {
    /** A void element (br, img, ...) never has children and needs no end tag. */
    val isVoid: Boolean get() = name in VOID

    override fun toString() = name

    companion object {
        private val VOID = setOf("area", "base", "br", "col", "embed", "hr", "img", "input", "link", "meta", "param", "source", "track", "wbr")

        @JvmStatic
        fun valueOf(name: String, settings: ParseSettings): Tag = Tag(settings.normalizeTag(name))
    }
}
