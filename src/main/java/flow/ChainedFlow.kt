/*
 * Joins an upstream flow with a suspending transform, and the constructor that is called fixes the
 * mode: the argument order (transform, upstream) gives mode 0 and (upstream, transform) gives mode
 * 1. Mode 1 collects the upstream through a ForwardingCollector that carries the transform.
 */
package flow

import collectors.ForwardingCollector
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import safety.CheckedCollector
import kotlin.coroutines.coroutineContext

class ChainedFlow private constructor(
    val mode: Int,
    val upstream: Flow<Any?>,
    val transform: suspend (FlowCollector<Any?>) -> Unit,
) : Flow<Any?> {

    constructor(
        transform: suspend (FlowCollector<Any?>) -> Unit,
        upstream: Flow<Any?>,
    ) : this(0, upstream, transform)

    constructor(
        upstream: Flow<Any?>,
        transform: suspend (FlowCollector<Any?>) -> Unit,
    ) : this(1, upstream, transform)

    override suspend fun collect(collector: FlowCollector<Any?>) {
        when (mode) {
            // Runs the transform on a checked collector first, then collects the upstream.
            0 -> {
                val checkedCollector = CheckedCollector(collector, coroutineContext)
                try {
                    transform(checkedCollector)
                } finally {
                    // The release is in finally, so it also runs when the transform throws; the
                    // exception then propagates and the upstream is never collected.
                    checkedCollector.releaseIntercepted()
                }
                // The upstream emits straight to the caller's collector, not to the checked one.
                upstream.collect(collector)
            }
            else -> upstream.collect(
                ForwardingCollector(
                    5,
                    collector,
                    transform
                )
            )
        }
    }
}
