package Ja

/**
 * Merged holder class; the kind says what the slots hold. Kind 17 is the view binding of a
 * favourites row: c the card (root), d the remove button, f the drag handle, g the artwork,
 * h the subtitle and i the title.
 */
class b_2(
    @JvmField val c: Any?,
    @JvmField val d: Any?,
    @JvmField val f: Any?,
    @JvmField val g: Any?,
    @JvmField val h: Any?,
    @JvmField val i: Any?,
    @JvmField val kind: Int,
)
