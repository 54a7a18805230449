package collectionutil

object CollectionUtils {
    /** Joins items; a null separator means ", ", a null transform means toString(). */
    @JvmStatic
    fun joinToString(
        items: List<*>,
        separator: CharSequence?,
        prefix: CharSequence,
        postfix: CharSequence,
        transform: ((Any?) -> CharSequence)?,
        mask: Int,
    ): String = items.joinToString(separator ?: ", ", prefix, postfix, transform = transform)

    @JvmStatic
    fun <T> first(list: List<T>): T = list.first()

    /** A new ArrayList holding [items], in their order. */
    @JvmStatic
    fun <T> toArrayList(items: Collection<T>): ArrayList<T> = ArrayList(items)
}

object ArraysHelper {
    @JvmStatic
    fun throwIndexOverflow(): Nothing = throw ArithmeticException("Index overflow has happened.")
}

object EmptyLists {
    @JvmField
    val EMPTY: List<String> = emptyList()
}
