package metadata

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future

/** Runs metadata writes one after another, off the caller's thread. */
class BackgroundWorker(private val executor: ExecutorService = Executors.newSingleThreadExecutor()) {
    fun submit(task: Runnable): Future<*> = executor.submit(task)
}
