package app.text

object StringUtils {
    /**
     * Splits [text] at any of [delimiters], at most [limit] parts (0: no limit). [mask] says which
     * arguments were left out (4: the limit), as Kotlin's default-argument calls pass it.
     */
    @JvmStatic
    fun split(text: String, delimiters: Array<String>, limit: Int, mask: Int): List<String> =
        text.split(*delimiters, limit = if (mask and 4 != 0) 0 else limit)
}
