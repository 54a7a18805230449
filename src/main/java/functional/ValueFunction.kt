package functional

/** A function from one value to another. */
interface ValueFunction {
    fun apply(t: Any?): Any?
}
