package b3

/**
 * Billing outcomes the client reports without asking the store.
 */
object w_2 {
    /** Internal error (response code 6). */
    @JvmField val j: g_2 = g_2(6, "An internal error occurred.")

    /** Success. */
    @JvmField val k: g_2 = g_2(0, "")
}
