package functions

/** Tests a value. */
interface Condition<T> {
    fun test(t: T): Boolean
}
