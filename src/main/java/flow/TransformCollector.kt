package flow

import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector of a [TransformFlow]: once subscribed (at the latest with the first value) it runs
 * [transform] on the downstream collector, then forwards every value.
 */
class TransformCollector(
    @JvmField val collector: FlowCollector<Any?>,
    @JvmField val transform: suspend (FlowCollector<Any?>) -> Unit,
) : FlowCollector<Any?> {

    private var subscribed = false

    suspend fun onSubscription() {
        if (subscribed) return
        subscribed = true
        transform(collector)
    }

    override suspend fun emit(value: Any?) {
        onSubscription()
        collector.emit(value)
    }
}
