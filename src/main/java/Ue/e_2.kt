package Ue

import common.MediaHelper
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.Condition
import java.util.concurrent.locks.ReentrantLock

/**
 * A timeout node in the watchdog's queue, sorted by [g] (when it fires, nanoTime). [f] links to
 * the next node; [e] is 2 once it has timed out.
 */
open class e_2 {
    @JvmField var f: e_2? = null
    @JvmField var g: Long = 0L
    @JvmField var e: Int = 0

    /** Absolute deadline (nanoTime) set by the caller, 0 for none. */
    @JvmField var deadlineNanoTime: Long = 0L

    /** What to do when this node times out. */
    @JvmField var onTimeout: Runnable? = null

    fun c(): Long = deadlineNanoTime

    companion object {
        @JvmField val h = ReentrantLock()
        @JvmField val i: Condition = h.newCondition()
        /** Idle time after which the watchdog thread ends, in ms and in ns. */
        @JvmField val j: Long = TimeUnit.SECONDS.toMillis(60)
        @JvmField val k: Long = TimeUnit.MILLISECONDS.toNanos(j)
        /** Head of the queue; null while no watchdog runs. */
        @JvmField var l_2: e_2? = null

        /** Runs the watchdog loop until it has been idle for [j] ms. */
        @JvmStatic
        fun watch() {
            while (true) {
                val node: e_2?
                h.lock()
                try {
                    node = MediaHelper.popTimedOutNode()
                    if (node === l_2) {
                        l_2 = null
                        return
                    }
                } finally {
                    h.unlock()
                }
                node?.onTimeout?.run()
            }
        }
    }
}
