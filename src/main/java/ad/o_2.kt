package ad

/** Message builders. */
object o_2 {
    /** [prefix], the number, then [suffix]. */
    @JvmStatic
    fun h(value: Int, prefix: String, suffix: String): String = prefix + value + suffix
}
