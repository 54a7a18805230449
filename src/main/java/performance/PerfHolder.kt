package performance

/** The app's performance-tracing entry; traces themselves come from Trace.create. */
object PerfHolder {
    @JvmStatic
    val instance: PerfHolder
        get() = this
}
