package Kd

/**
 * An array seen as a collection, for copying into a list. [isVarargs]: the array came from a
 * vararg call, so it is the caller's own and toArray needn't copy it.
 */
class g_2<T>(private val values: Array<out T>, private val isVarargs: Boolean) : Collection<T> {
    override val size: Int get() = values.size

    override fun isEmpty(): Boolean = values.isEmpty()

    override fun contains(element: T): Boolean = values.contains(element)

    override fun containsAll(elements: Collection<T>): Boolean = elements.all { contains(it) }

    override fun iterator(): Iterator<T> = values.iterator()

    fun toArray(): Array<out Any?> = if (isVarargs && values.javaClass == Array<Any?>::class.java) values else java.util.Arrays.copyOf(values, values.size, Array<Any?>::class.java)
}
