package jobs

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async

/** Coroutine builders for the SDK's Java classes. */
object Coroutines {
    /** A fresh, unparented job. */
    @JvmStatic
    fun newJob(): CompletableJob = kotlinx.coroutines.Job()

    @JvmStatic
    fun supervisorJob(): CompletableJob = SupervisorJob()

    @JvmStatic
    fun createScope(context: CoroutineContext): CoroutineScope = CoroutineScope(context)

    /** Starts [block] (a suspend lambda of the scope) in [scope] and returns its result. */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun async(
        scope: CoroutineScope,
        context: CoroutineContext,
        start: CoroutineStart,
        block: kotlin.jvm.functions.Function2<*, *, *>,
    ): Deferred<Any?> = scope.async(context, start, block as suspend CoroutineScope.() -> Any?)
}
