package latch

import android.os.Handler
import android.os.Looper

/**
 * Counts [count] arrivals down to a task, unless [timeoutMs] runs out first: then the latch stops
 * and [error] holds the timeout.
 */
class TimeoutLatch(count: Long, timeoutMs: Long, looper: Looper = Looper.getMainLooper()) {
    @JvmField
    val lock = Any()

    var isStopped = false
        private set

    var remaining: Long = count

    var error: Exception? = null

    private val handler = Handler(looper)
    private val timeout = Runnable {
        synchronized(lock) {
            if (!isStopped) {
                isStopped = true
                error = IllegalStateException("Timed out with $remaining arrivals missing")
            }
        }
    }

    init {
        handler.postDelayed(timeout, timeoutMs)
    }

    /** The count reached zero in time: the timeout no longer fires. */
    fun cancelTimeout() {
        handler.removeCallbacks(timeout)
        synchronized(lock) { isStopped = true }
    }
}
