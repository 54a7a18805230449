package Kd

/** Collection sizing for Java callers. */
object l {
    /** The size of a collection, or [default] for an iterable of unknown size (room to allocate). */
    @JvmStatic
    fun H(elements: Iterable<*>, default: Int): Int = if (elements is Collection<*>) elements.size else default
}
