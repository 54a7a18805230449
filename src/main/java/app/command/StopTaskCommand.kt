package app.command

import app.util2.ExecutionType
import app.util2.SdkCommand
import app.util2.SdkSettings2

/** Unschedules the named task. */
class StopTaskCommand(private val settings: SdkSettings2, private val taskName: String) : SdkCommand(ExecutionType.STOP_TASK) {
    override fun run() {
        settings.tasks.remove(taskName)
    }
}
