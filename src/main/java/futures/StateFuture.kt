package futures

/** A future whose state is its value: null while running, then the result or a [CancelledState]. */
class StateFuture {
    @JvmField @Volatile var value: Any? = null
    private val listeners = ArrayList<Runnable>()

    fun complete(result: Any?) = finish(result)

    fun cancel(interrupt: Boolean) = finish(CancelledState(interrupt))

    /** Runs [listener] when the future is done (at once if it already is). */
    fun addListener(listener: Runnable) {
        synchronized(listeners) { if (value == null) { listeners.add(listener); return } }
        listener.run()
    }

    private fun finish(state: Any?) {
        val toRun = synchronized(listeners) {
            if (value != null) return
            value = state
            listeners.toList().also { listeners.clear() }
        }
        toRun.forEach { it.run() }
    }
}
