package text

object Formatter {
    /** Appends [flag] and [tail] to [builder] and returns the whole text. */
    @JvmStatic
    fun appendAndBuild(builder: StringBuilder, flag: Boolean, tail: String): String =
        builder.append(flag).append(tail).toString()
}
