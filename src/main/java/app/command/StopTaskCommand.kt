/*
 * Defines a command of kind STOP_TASK whose run removes the entry under taskName from the
 * services' task collection.
 */
package app.command

import app.util2.ExecutionType
import app.util2.SdkCommand
import app.util2.SdkServices

/** Unschedules the named task. */
class StopTaskCommand(private val settings: SdkServices, private val taskName: String) : SdkCommand(ExecutionType.STOP_TASK) {
    override fun run() {
        settings.tasks.remove(taskName)
    }
}
