package fe

/** Sequence builders and terminal operations. */
object j_2 {
    /** [seed], then [next] of each value, until [next] gives null. */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun u(seed: Any?, next: Function1<*, *>): Sequence<Any?> = object : Sequence<Any?> {
        override fun iterator(): Iterator<Any?> = generateSequence(seed, next as (Any) -> Any?).iterator()
    }

    /** The first value, or null for an empty sequence. */
    @JvmStatic
    fun t(sequence: Sequence<*>): Any? {
        val iterator = sequence.iterator()
        return if (iterator.hasNext()) iterator.next() else null
    }
}
