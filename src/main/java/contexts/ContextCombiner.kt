package contexts

import kotlin.coroutines.CoroutineContext

object ContextCombiner {
    /** [second]'s elements replace those of the same key in [first]. */
    @JvmStatic
    fun combine(first: CoroutineContext, second: CoroutineContext): CoroutineContext = first + second
}
