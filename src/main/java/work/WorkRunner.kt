package work

import app.events2.DispatchTask
import futures.StateFuture
import java.util.concurrent.Future

/** Runs one unit of work; cancelling it also cancels the inner work it started. */
class WorkRunner {
    @JvmField val future = StateFuture()

    fun watch(inner: Future<*>) = future.addListener(DispatchTask(16, this, inner))
}
