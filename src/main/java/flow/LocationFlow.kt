package flow

import android.location.Location
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** Newest location the SDK has collected, as a flow its parts can watch. */
class LocationFlow {
    private val state = MutableStateFlow<Location?>(null)
    val latest: StateFlow<Location?> get() = state

    /** Keeps [location] unless a newer fix is already held. */
    fun offer(location: Location) {
        state.update { held -> if (held == null || location.time > held.time) location else held }
    }

    private inline fun MutableStateFlow<Location?>.update(fn: (Location?) -> Location?) {
        while (true) {
            val prev = value
            if (compareAndSet(prev, fn(prev))) return
        }
    }
}
