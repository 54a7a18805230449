/*
 * Hands every dispatch decision and block to Dispatchers.Default, so this work shares its thread
 * pool.
 */
package scheduling

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers

/** Runs SDK work on the shared background pool. */
object DefaultScheduler : jobs.CoroutineDispatcher() {
    override fun isDispatchNeeded(context: CoroutineContext): Boolean =
        Dispatchers.Default.isDispatchNeeded(context)

    override fun dispatch(context: CoroutineContext, block: Runnable) {
        // The context passes through unchanged; nothing is queued here.
        Dispatchers.Default.dispatch(context, block)
    }
}
