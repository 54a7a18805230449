package app.scheduling

import app.util2.ExecutionType
import app.util2.SdkCommand
import app.util2.SdkServices

/** Moves every enabled task's next run to now plus its repeat period (or its first delay). */
class RescheduleTasksCommand(private val settings: SdkServices) : SdkCommand(ExecutionType.RESCHEDULE_TASKS) {
    override fun run() {
        val now = System.currentTimeMillis()
        for ((name, schedule) in settings.tasks) {
            if (!schedule.enabled) continue
            val delay = if (schedule.currentExecutionCount > 0) schedule.repeatPeriod else schedule.initialDelay
            settings.tasks[name] = schedule.copy(scheduleExecutionTime = now + delay)
        }
    }
}
