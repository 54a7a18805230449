package concurrent

/** A future completed from outside with a result or a failure. */
typealias ResultFuture = com.google.common.util.concurrent.SettableFuture<Any?>
