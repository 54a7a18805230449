package sdk

import android.os.Bundle
import app.util2.Schedule
import app.util2.TriggerType

/** One SDK task: what runs, when, and which groups it shares cross-task delays with. */
class Task(
    @JvmField val id: Long,
    @JvmField val name: String,
    @JvmField val schedule: Schedule,
    @JvmField val isIntensive: Boolean = false,
    @JvmField val groups: List<String> = emptyList(),
) {
    fun logPrefix(): String = "[$name:$id]"
}

/** What a pipeline hands to the job that runs a task. */
class PipelineData(@JvmField val id: Long, @JvmField val name: String, @JvmField val schedule: Schedule)

/** After a run of any task of [group] (blank: any intensive task), wait [delayInMillis] while the triggers hold. */
class CrossTaskDelay(
    @JvmField val group: String,
    @JvmField val delayInMillis: Long,
    @JvmField val triggerTypes: List<TriggerType>,
)

enum class ExecutionState { EXECUTE_IMMEDIATELY, EXECUTE_IMMEDIATELY_IGNORE_DELAY, SCHEDULE, DO_NOTHING }

/** Turns pipeline data into the bundle a job or alarm carries. */
interface BundleMapper {
    fun map(data: PipelineData): Bundle
}

/** Schedules, cancels and stops the runs of a task. */
interface ExecutionPipeline {
    fun schedulePipeline(task: Task, needReschedule: Boolean)
    fun cancelPipelineAlarm(task: Task)
    fun stopPipeline(task: Task)
}

/** A condition a task needs to run (charging, on Wi-Fi, ...). */
fun interface Trigger {
    fun isSatisfied(task: Task): Boolean
}

/** Builds triggers from their types, each reading the device state it needs from [state]. */
class TriggerFactory(private val state: (TriggerType) -> Boolean) {
    fun createTriggers(types: List<TriggerType>): List<Trigger> = types.map { type -> Trigger { state(type) } }
}
