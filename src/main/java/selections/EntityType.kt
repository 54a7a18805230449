package selections

/** What a user-selected row points at. The code is what the table stores. */
enum class EntityType(val code: Int) {
    RADIO(0),
    PODCAST(1)
}
