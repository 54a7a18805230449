package app.textutil

object StringChecks {
    /** Whether [value] is one of [candidates]. */
    @JvmStatic
    fun isAnyOf(value: String, vararg candidates: String): Boolean = candidates.any { it == value }
}
