package app.rx

/**
 * Makes a new value each time it is asked, e.g. an empty collection for a deserializer to fill.
 */
interface ValueConstructor {
    fun construct(): Any?
}
