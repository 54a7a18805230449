package se

import java.util.concurrent.Executor

/**
 * Executors for task callbacks.
 */
object a_2 {
    /** Runs the callback on the thread that completes the task. */
    @JvmField
    val b: Executor = Executor { it.run() }
}
