package state

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlin.coroutines.CoroutineContext

/**
 * A scope that owns a pair of state flags. Updates are launched in the scope, so cancelling it
 * stops the ones still pending.
 */
open class StateHolder : CoroutineScope {
    override val coroutineContext: CoroutineContext = SupervisorJob()

    internal val flagsState = MutableStateFlow(false to false)

    /** The flags as last set: (first, second). */
    val flags: StateFlow<Pair<Boolean, Boolean>> get() = flagsState
}
