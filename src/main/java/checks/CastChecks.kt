package checks

/** Argument checks for values handed in as Any. */
object CastChecks {
    /** A null where a value is required fails here, as a bad cast would. */
    @JvmStatic
    fun checkCast(value: Any?): Any = value ?: throw NullPointerException("value must not be null")
}
