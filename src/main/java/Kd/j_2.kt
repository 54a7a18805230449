package Kd

/** Collection helpers for Java callers. */
object j_2 {
    /** The elements in their natural order (names sort alphabetically); nulls go last. */
    @JvmStatic
    fun r0(elements: Iterable<Any?>): List<Any?> =
        elements.sortedWith { a, b ->
            when {
                a == null && b == null -> 0
                a == null -> 1
                b == null -> -1
                else -> @Suppress("UNCHECKED_CAST") (a as Comparable<Any>).compareTo(b)
            }
        }

    /** The distinct elements, first occurrence first. */
    @JvmStatic
    fun <T> u0(elements: Iterable<T>): Set<T> = elements.toCollection(LinkedHashSet())

    /** The first element, or null for an empty list. */
    @JvmStatic
    fun Z(list: List<*>): Any? = if (list.isEmpty()) null else list[0]
}
