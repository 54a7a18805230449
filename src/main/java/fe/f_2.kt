package fe

/** The values of [source] for which [predicate] gives [sendWhen]. */
@Suppress("UNCHECKED_CAST")
class f_2(private val source: Sequence<*>, private val sendWhen: Boolean, predicate: Function1<*, *>) : Sequence<Any?> {
    private val test = predicate as (Any?) -> Boolean

    override fun iterator(): Iterator<Any?> = source.filter { test(it) == sendWhen }.iterator()
}
