package attributes

import java.util.IdentityHashMap

/** A key of a [ContextMap]; keys compare by identity, the name is for debugging only. */
class ContextKey(private val name: String) {
    override fun toString(): String = name
}

/** Immutable attributes: the map is never changed after the ContextMap is built. */
class ContextMap(@JvmField val data: IdentityHashMap<*, *>) {
    operator fun get(key: ContextKey): Any? = data[key]
    override fun toString(): String = data.toString()
}
