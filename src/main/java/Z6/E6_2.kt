package Z6

/** When data is collected, by app state. */
enum class E6_2(private val value: String) {
    ALWAYS("always"),
    FOREGROUND("foreground"),
    NEVER("never");

    /** The value as written in the configuration. */
    fun a(): String = value

    companion object {
        /** The mode named by the value; unknown values collect always. */
        @JvmStatic
        fun a(value: String): E6_2 = entries.firstOrNull { it.value == value } ?: ALWAYS
    }
}
