package functions

/** Combines two values into one. */
interface BiMapper<T, U, R> {
    fun apply(t: T, u: U): R
}
