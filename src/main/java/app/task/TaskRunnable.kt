package app.task

import app.data.BaseDataSource
import app.util2.SdkCommand
import app.util2.SdkLogger

/** Runs a command, then tells the executor that the command it came with is finished (kind 18). */
class TaskRunnable(
    private val action: SdkCommand,
    private val executor: BaseDataSource,
    private val command: BaseDataSource,
    private val kind: Int,
) : Runnable {
    override fun run() {
        try {
            action.run()
        } catch (e: RuntimeException) {
            SdkLogger.error("TaskRunnable", "${action.type} failed", e)
        } finally {
            executor.onCommandFinished(command)
        }
    }

    override fun toString() = "TaskRunnable($kind, ${action.type})"
}
