package strings

object StringChecker {
    /** True for null, empty or whitespace-only text. */
    @JvmStatic
    fun isBlank(text: String?): Boolean = text == null || text.isBlank()

    /** True when the text has something besides whitespace. */
    @JvmStatic
    fun check(text: String): Boolean = !isBlank(text)
}
