package Ue

import common.MediaHelper
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.Condition
import java.util.concurrent.locks.ReentrantLock

/**
 * A timeout node in the watchdog's queue, sorted by [timeoutAt] (when it fires, nanoTime). [next] links to
 * the next node; [state] is 2 once it has timed out.
 */
open class TimeoutNode {
    @JvmField var next: TimeoutNode? = null
    @JvmField var timeoutAt: Long = 0L
    @JvmField var state: Int = 0

    /** Absolute deadline (nanoTime) set by the caller, 0 for none. */
    @JvmField var deadlineNanoTime: Long = 0L

    /** What to do when this node times out. */
    @JvmField var onTimeout: Runnable? = null

    fun deadline(): Long = deadlineNanoTime

    companion object {
        @JvmField val lock = ReentrantLock()
        @JvmField val condition: Condition = lock.newCondition()
        /** Idle time after which the watchdog thread ends, in ms and in ns. */
        @JvmField val idleTimeoutMillis: Long = TimeUnit.SECONDS.toMillis(60)
        @JvmField val idleTimeoutNanos: Long = TimeUnit.MILLISECONDS.toNanos(idleTimeoutMillis)
        /** Head of the queue; null while no watchdog runs. */
        @JvmField var head: TimeoutNode? = null

        /** Runs the watchdog loop until it has been idle for [idleTimeoutMillis] ms. */
        @JvmStatic
        fun watch() {
            while (true) {
                val node: TimeoutNode?
                lock.lock()
                try {
                    node = MediaHelper.popTimedOutNode()
                    if (node === head) {
                        head = null
                        return
                    }
                } finally {
                    lock.unlock()
                }
                node?.onTimeout?.run()
            }
        }
    }
}
