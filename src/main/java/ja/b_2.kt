package ja

/** Argument checks. */
object b_2 {
    @JvmStatic
    fun b(expression: Boolean) {
        if (!expression) throw IllegalArgumentException()
    }
}
