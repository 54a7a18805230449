package collectors

import kotlinx.coroutines.flow.FlowCollector

/**
 * Hands each upstream value on to [downstream]. The kind picks what happens around it; kind 5
 * runs [action] on the downstream once, right before the first value reaches it.
 */
class ForwardingCollector(
    @JvmField val kind: Int,
    @JvmField val downstream: FlowCollector<Any?>,
    @JvmField val action: suspend (FlowCollector<Any?>) -> Unit,
) : FlowCollector<Any?> {

    private var started = false

    override suspend fun emit(value: Any?) {
        if (kind == 5 && !started) {
            started = true
            action(downstream)
        }
        downstream.emit(value)
    }
}
