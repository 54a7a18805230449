package async

import kotlinx.coroutines.CompletableDeferred

/** A value that a callback completes later and a coroutine awaits. */
typealias DeferredValue = CompletableDeferred<Any?>

/** The completing side of a [DeferredValue]. */
typealias JobState = CompletableDeferred<Any?>

/** A suspended caller waiting for a Task's outcome. */
typealias SuspendedContinuation = PendingContinuation

/** A suspended caller that may be cancelled instead of resumed. */
typealias Cancelable = PendingContinuation
