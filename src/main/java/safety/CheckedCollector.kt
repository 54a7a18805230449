package safety

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.coroutineContext

/**
 * Guards a collector the way a flow's own collector is guarded: values may only be emitted from
 * the coroutine that collects (same Job), and not after the collector has been released.
 */
class CheckedCollector(
    @JvmField val collector: FlowCollector<Any?>,
    @JvmField val collectContext: CoroutineContext,
) : FlowCollector<Any?> {

    private var released = false

    override suspend fun emit(value: Any?) {
        check(!released) { "Flow collector was released; emission is not allowed here" }
        val emitJob = coroutineContext[Job]
        val collectJob = collectContext[Job]
        check(emitJob === collectJob) {
            "Flow invariant is violated: emission from another coroutine ($emitJob, expected $collectJob)"
        }
        collector.emit(value)
    }

    /** Ends this collector's use; any later emit fails. */
    fun releaseIntercepted() {
        released = true
    }
}
