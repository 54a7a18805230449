package app.actions

import app.util2.LocationCallbackAdapter
import app.zalretix.LocationRepository

/**
 * Clean-up actions run when a flow closes. Kind 14: stop the fused updates that went to
 * [listener].
 */
class ActionDispatcher(
    private val kind: Int,
    private val repository: LocationRepository,
    private val listener: LocationCallbackAdapter,
) : () -> Unit {
    override fun invoke() {
        repository.client.removeLocationUpdates(listener)
    }
}
