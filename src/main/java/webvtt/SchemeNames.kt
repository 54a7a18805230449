package webvtt

/** The declared name of a scheme (or any enum constant), for messages. */
object SchemeNames {
    @JvmStatic
    fun nameOf(value: Enum<*>): String = value.name
}
