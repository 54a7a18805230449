package jobs

import kotlinx.coroutines.CompletableDeferred

/**
 * A one-shot result that platform callbacks resume: with a location, or with null when the
 * request is cancelled. Waiters await it like any Deferred.
 */
class CancellableJob<T>(
    private val deferred: CompletableDeferred<T?> = CompletableDeferred(),
) : Job, CompletableDeferred<T?> by deferred {

    /** The first value wins; later resumes are ignored. */
    fun resume(value: T?) {
        deferred.complete(value)
    }
}
