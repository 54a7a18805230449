/*
 * Wraps one item in an immutable list of exactly one element.
 */
package adconfig

object EventSerializer {
    @JvmStatic
    fun <T> singletonList(item: T): List<T> = java.util.Collections.singletonList(item)
}
