package iterables

object IterableUtils {
    /** The only element, or default when there is none (or more than one). */
    @JvmStatic
    fun elementOr(list: List<*>, default: Any?): Any? = if (list.size == 1) list[0] else default

    /** The element picked when a weighted draw falls through: the last one. */
    @JvmStatic
    fun fallbackElement(list: List<*>): Any? = list.last()
}
