package app.data

/** What a data source holds before it is given anything. */
class EmptyState {
    override fun toString() = "EmptyState"
}
