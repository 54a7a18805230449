package app.store

/** How much a tab's store holds: at most this many stations. */
class ItemStoreConfig private constructor(val pageSize: Int) {
    companion object {
        @JvmStatic
        val instance = ItemStoreConfig(50)
    }
}
