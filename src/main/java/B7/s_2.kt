package B7

/** Immutable list helpers. */
object s_2 {
    /** A list holding just [item]; it can't be changed afterwards. */
    @JvmStatic
    fun <T> n(item: T): List<T> = java.util.Collections.singletonList(item)
}
