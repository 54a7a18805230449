package selections

/** Why a user-selected row was kept: a favourite, or a recently played item. The code is what the table stores. */
enum class SelectionType(val code: Int) {
    FAVORITE(0),
    RECENT(1)
}
