package multimap

/**
 * An immutable list multimap: each key maps to its non-empty list of values, and [size] counts
 * the values of all keys.
 */
open class FrozenListMultimap(@JvmField val map: Map<Any?, Any?>, @JvmField val size: Int)

/** The multimap with no keys, shared by every empty build. */
class EmptyFrozenListMultimap private constructor() : FrozenListMultimap(emptyMap(), 0) {
    companion object {
        @JvmField
        val EMPTY = EmptyFrozenListMultimap()
    }
}
