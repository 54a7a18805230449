package base

/** Gives a value each time it is asked. */
fun interface Supplier<T> {
    fun get(): T
}
