package ie

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

/** Coroutine helpers: a() makes a value to complete later, g() starts work whose result is awaited. */
object G_2 {

    @JvmStatic
    fun a(): t0_2 = CompletableDeferred()

    @JvmStatic
    fun g(
        scope: CoroutineScope,
        context: CoroutineContext,
        start: CoroutineStart?,
        block: suspend CoroutineScope.() -> Any?,
        flags: Int,
    ): Deferred<Any?> = scope.async(context, start ?: CoroutineStart.DEFAULT, block)
}
