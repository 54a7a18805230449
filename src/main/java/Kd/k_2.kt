package Kd

/**
 * List helpers.
 */
object k_2 {
    /** Index of the last element, -1 for an empty list. */
    @JvmStatic
    fun C(list: List<*>): Int = list.size - 1

    /** A new, changeable list of [elements]. */
    @JvmStatic
    fun <T> E(vararg elements: T): ArrayList<T> = ArrayList(elements.asList())

    /** A fixed-size list of [elements]. */
    @JvmStatic
    fun <T> B(vararg elements: T): List<T> = elements.asList()
}
