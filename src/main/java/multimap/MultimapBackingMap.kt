package multimap

/**
 * The map a list-multimap builder fills: each key maps to the collection of its values, in
 * insertion order. Its [entries] view also exposes the map it reads, so a build can size its
 * result from it.
 */
class MultimapBackingMap private constructor() {
    private val map = LinkedHashMap<Any?, Any?>()

    val entries: MultimapEntrySet
        get() = MultimapEntrySet(map)

    operator fun get(key: Any?): Any? = map[key]

    fun put(key: Any?, value: Any?): Any? = map.put(key, value)

    operator fun set(key: Any?, value: Any?) {
        map[key] = value
    }

    companion object {
        @JvmStatic
        fun create(): MultimapBackingMap = MultimapBackingMap()
    }
}

/** A live view of a backing map's entries. */
class MultimapEntrySet(@JvmField val backingMap: MutableMap<Any?, Any?>) : AbstractSet<MutableMap.MutableEntry<Any?, Any?>>() {
    override val size: Int
        get() = backingMap.size

    override fun iterator(): Iterator<MutableMap.MutableEntry<Any?, Any?>> = backingMap.entries.iterator()
}
