package app.util2

/** One task of a measurement pipeline, with its schedule. */
data class PipelineTask(val pipelineId: Long, val taskName: String, val schedule: TaskSchedule)
