package base

object Checks {
    /** Throws IllegalStateException with message unless state holds. */
    @JvmStatic
    fun checkState(message: String, state: Boolean) {
        if (!state) throw IllegalStateException(message)
    }
}
