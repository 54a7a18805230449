package state

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive

/** The launched body that stores both flags in [holder], unless the update was cancelled first. */
class StateUpdateBlock(
    private val holder: StateHolder,
    private val firstFlag: Boolean,
    private val secondFlag: Boolean,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        scope.ensureActive()
        holder.flagsState.value = firstFlag to secondFlag
    }
}
