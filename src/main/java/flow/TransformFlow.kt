/*
 * Collects the upstream HotFlow into a TransformCollector that wraps the downstream collector with
 * the transform, and because collect returns Nothing it never returns normally.
 */
package flow

import kotlinx.coroutines.flow.FlowCollector

class TransformFlow(
    val upstream: HotFlow<Any?>,
    val transform: suspend (FlowCollector<Any?>) -> Unit,
) : HotFlow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>): Nothing =
        upstream.collect(TransformCollector(collector, transform))
}
