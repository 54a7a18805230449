package app.config2

/** The fixed billing answers the client gives without asking the store. */
object w_2 {
    /** The store service is not connected. */
    @JvmField
    val l = g_2(-1, "Service connection is disconnected.")

    /** The product type asked for is not valid. */
    @JvmField
    val g = g_2(5, "Invalid product type.")

    /** The store did not answer in time. */
    @JvmField
    val n = g_2(-3, "Timeout communicating with service.")
}
