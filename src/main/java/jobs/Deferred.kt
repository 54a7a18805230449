package jobs

/** The pending result of work started in an SDK scope; awaited like any Deferred. */
class Deferred(private val deferred: kotlinx.coroutines.Deferred<Any?>) : Job, kotlinx.coroutines.Deferred<Any?> by deferred
