package continuations

import kotlin.coroutines.CoroutineContext

/** The context with no elements: adding it to a scope's context leaves that context as it is. */
object EmptyCoroutineContext : CoroutineContext by kotlin.coroutines.EmptyCoroutineContext
