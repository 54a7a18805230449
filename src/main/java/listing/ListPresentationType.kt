package listing

/** How a list shows its items; the value is what the grid/list preference stores as an int. */
enum class ListPresentationType(val value: Int) {
    LIST(0),
    GRID(1);

    companion object {
        /** The presentation matching the stored grid flag (true = grid). */
        @JvmStatic
        fun fromGrid(grid: Boolean): ListPresentationType = if (grid) GRID else LIST
    }
}
