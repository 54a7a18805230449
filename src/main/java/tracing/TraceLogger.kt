package tracing

import taskrunner.QueuedTask
import taskrunner.TaskDispatcher
import java.util.logging.Level

object TraceLogger {
    /** Logs a task's step at FINE, e.g. "queue-a  starting           : task-1". */
    @JvmStatic
    fun log(task: QueuedTask, queue: String, message: String) {
        TaskDispatcher.logger.log(Level.FINE, "${queue.padEnd(8)} ${message.padEnd(22)}: $task")
    }

    /** Nanoseconds as a short text in µs, ms or s. */
    @JvmStatic
    fun formatDuration(nanos: Long): String = when {
        nanos <= -999_500_000L || nanos >= 999_500_000L -> "${(nanos + 500_000_000L) / 1_000_000_000L} s"
        nanos <= -999_500L || nanos >= 999_500L -> "${(nanos + 500_000L) / 1_000_000L} ms"
        else -> "${(nanos + 500L) / 1_000L} µs"
    }
}
