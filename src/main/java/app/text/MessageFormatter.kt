package app.text

/** Builds the ad log lines. */
object MessageFormatter {
    @JvmStatic
    fun formatWithCode(code: Int, prefix: String): String = prefix + code

    @JvmStatic
    fun join(first: String, second: String, third: String): String = first + second + third

    /** Appends the value and the suffix to the message started in the builder. */
    @JvmStatic
    fun formatWith(builder: StringBuilder, value: Long, suffix: String): String =
        builder.append(value).append(suffix).toString()
}
