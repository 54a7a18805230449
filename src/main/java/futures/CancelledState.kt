package futures

/** The value a cancelled future holds. */
class CancelledState(@JvmField val interrupted: Boolean)
