package androidx.lifecycle

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * The block a lifecycle scope runs once its lifecycle is at least STARTED (what launchWhenStarted
 * launches): the block is suspended while the lifecycle is below STARTED and cancelled on DESTROYED.
 */
class r_2(
    private val scope: LifecycleCoroutineScope,
    private val block: suspend CoroutineScope.() -> Unit,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {

    @Suppress("DEPRECATION")
    override suspend fun invoke(receiver: CoroutineScope) {
        // The scope's own launchWhenStarted runs the block; this waits until it is done.
        scope.launchWhenStarted(block).join()
    }
}
