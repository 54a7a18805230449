package app.pool

/** An object that can go back to its pool once used. */
interface Poolable {
    fun offer()
}
