package functions

/** Maps a value to another. */
interface Mapper<T, R> {
    fun apply(t: T): R
}
