package fe

/** [source] with [transformer] applied to each value as it is walked. */
@Suppress("UNCHECKED_CAST")
class n_2(val kind: Int, transformer: Function1<*, *>, private val source: Sequence<*>) : Sequence<Any?> {
    private val transform = transformer as (Any?) -> Any?

    override fun iterator(): Iterator<Any?> = source.iterator().let { values ->
        object : Iterator<Any?> {
            override fun hasNext() = values.hasNext()
            override fun next() = transform(values.next())
        }
    }
}
