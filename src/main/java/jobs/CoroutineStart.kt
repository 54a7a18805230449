package jobs

/** How a coroutine built for the SDK's Java classes starts. */
enum class CoroutineStart(val mode: kotlinx.coroutines.CoroutineStart) {
    /** Dispatched at once on the scope's dispatcher. */
    DEFAULT(kotlinx.coroutines.CoroutineStart.DEFAULT),
}
