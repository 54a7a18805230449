package app.text

/** Builds the ad log lines. */
object MessageFormatter {
    @JvmStatic
    fun formatWithCode(code: Int, prefix: String): String = prefix + code

    @JvmStatic
    fun join(first: String, second: String, third: String): String = first + second + third
}
