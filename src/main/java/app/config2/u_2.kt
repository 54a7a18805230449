package app.config2

/** Builds the log entries the billing client writes for failed calls. */
object u_2 {
    /** reason is why the call failed, apiType which call it was (9 purchases, 11 history). */
    @JvmStatic
    fun a(reason: Int, apiType: Int, result: g_2?): String =
        "Billing call failed: reason=$reason api=$apiType code=${result?.a} message=${result?.b}"
}
