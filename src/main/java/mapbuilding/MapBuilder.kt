package mapbuilding

import multimap.EntryChecks

/** Builds an immutable map that keeps the order entries were put in; null keys and values are refused. */
class MapBuilder(expectedSize: Int) {
    private val entries = LinkedHashMap<Any?, Any?>(maxOf(16, expectedSize * 4 / 3 + 1))

    fun put(key: Any?, value: Any?): MapBuilder {
        EntryChecks.checkEntryNotNull(key, value)
        // A key put twice is an error, as in any immutable map builder.
        require(!entries.containsKey(key)) { "Multiple entries with same key: $key" }
        entries[key] = value
        return this
    }

    fun build(): Map<Any?, Any?> = java.util.Collections.unmodifiableMap(LinkedHashMap(entries))
}
