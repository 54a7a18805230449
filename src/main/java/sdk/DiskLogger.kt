package sdk

import app.dispatch2.DispatchTask
import app.util2.LogFileManager
import java.util.LinkedList
import java.util.concurrent.Executor

/**
 * The SDK log on disk: while it is one of [SdkLog.loggers], its lines are handed in batches to
 * [fileManager]'s log file on [executor] (lines that come in while a batch waits join it).
 */
class DiskLogger(private val fileManager: LogFileManager, private val executor: Executor) {
    private val pending = LinkedList<String>()

    fun log(level: Char, tag: String, message: String) {
        val first: Boolean
        synchronized(pending) {
            first = pending.isEmpty()
            pending.add("${System.currentTimeMillis()} $level/$tag: $message")
        }
        if (first) {
            executor.execute {
                val batch = synchronized(pending) { LinkedList(pending).also { pending.clear() } }
                DispatchTask(11, fileManager, batch).run()
            }
        }
    }
}
