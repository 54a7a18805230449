package La

/** Session limits of the crash reporter. */
class a_2(@JvmField val maxCustomExceptionEvents: Int)
