package jobs

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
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
    fun createScope(context: CoroutineContext): CoroutineScope {
        // Like CoroutineScope(context): a scope without a job gets one, so it can be cancelled.
        val scoped = if (context[kotlinx.coroutines.Job] != null) context else context + kotlinx.coroutines.Job()
        return object : CoroutineScope {
            override val coroutineContext: CoroutineContext = scoped
        }
    }

    /** Starts [block] (a suspend lambda of the scope) in [scope] and returns its result. */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun async(
        scope: CoroutineScope,
        context: CoroutineContext,
        start: jobs.CoroutineStart,
        block: kotlin.jvm.functions.Function2<*, *, *>,
    ): jobs.Deferred = jobs.Deferred(scope.async(context, start.mode, block as suspend CoroutineScope.() -> Any?))
}
