package app.util2

/** When a pipeline task runs: first delay, repeat period and count, and what has run so far. */
data class TaskSchedule(
    val initialDelay: Long,
    val repeatPeriod: Long,
    val repeatCount: Int,
    val lastSuccessfulExecutionTime: Long,
    val scheduleExecutionTime: Long,
    val currentExecutionCount: Int,
) {
    companion object {
        /** Run once, at once. */
        @JvmField
        val DEFAULT = TaskSchedule(0L, 0L, 1, 0L, 0L, 0)
    }
}
