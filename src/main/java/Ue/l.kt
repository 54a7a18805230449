package Ue

/** An immutable run of bytes, ordered byte by byte as unsigned values. */
class l(private val data: ByteArray) : Comparable<l> {
    /** Number of bytes. */
    fun g(): Int = data.size

    /** The byte at [index]. */
    fun j(index: Int): Byte = data[index]

    /** True when this starts with the first [count] bytes of [prefix]. */
    fun m(prefix: l, count: Int): Boolean =
        count <= g() && count <= prefix.g() && (0 until count).all { data[it] == prefix.data[it] }

    override fun compareTo(other: l): Int {
        for (index in 0 until minOf(g(), other.g())) {
            val diff = (data[index].toInt() and 255) - (other.data[index].toInt() and 255)
            if (diff != 0) return diff
        }
        return g() - other.g()
    }

    override fun equals(other: Any?) = other is l && data.contentEquals(other.data)

    override fun hashCode() = data.contentHashCode()

    override fun toString() = String(data, Charsets.UTF_8)
}
