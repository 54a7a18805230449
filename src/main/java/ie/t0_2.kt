package ie

import kotlinx.coroutines.CompletableDeferred

/** A value completed later by a callback and awaited by a coroutine. */
typealias t0_2 = CompletableDeferred<Any?>
