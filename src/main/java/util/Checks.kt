package util

/** Checks of values the code counts on. */
object Checks {
    /** [value] must not be null. */
    @JvmStatic
    fun verify(value: Any?): Any = checkNotNull(value) { "Unexpected null" }
}
