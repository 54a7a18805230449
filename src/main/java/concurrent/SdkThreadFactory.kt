package concurrent

import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger

/** Makes the SDK's worker threads: numbered daemons, with the SDK's handler for uncaught exceptions. */
class SdkThreadFactory(private val handler: Thread.UncaughtExceptionHandler? = null) : ThreadFactory {
    private val count = AtomicInteger()

    override fun newThread(r: Runnable): Thread = Thread(r, "SDK-THREAD-" + count.incrementAndGet()).apply {
        isDaemon = true
        handler?.let { uncaughtExceptionHandler = it }
    }
}
