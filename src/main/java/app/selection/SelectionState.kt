package app.selection

/**
 * Which row of a list is selected; -1 for none.
 */
class SelectionState(initial: Int) {
    var selected: Int = initial
        private set

    fun select(index: Int) {
        selected = index
    }
}
