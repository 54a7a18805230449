package A0

/** Small number and message helpers. */
object a_2 {
    /** (end - start) * fraction + base: with base = start, the value [fraction] of the way. */
    @JvmStatic
    fun c(end: Float, start: Float, fraction: Float, base: Float): Float = (end - start) * fraction + base

    /** prefix, first, middle, second, suffix. */
    @JvmStatic
    fun g(first: Int, second: Int, prefix: String, middle: String, suffix: String): String =
        prefix + first + middle + second + suffix

    @JvmStatic
    fun k(prefix: String, value: String?): String = prefix + value
}
