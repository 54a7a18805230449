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
    /**
     * The full form the SDK's schedule mapping builds; type, spacing and the two flags are kept on
     * the schedule but are not part of its stored form.
     */
    constructor(
        type: ScheduleType?,
        initialDelay: Long,
        repeatPeriod: Long,
        repeatCount: Int,
        lastSuccessfulExecutionTime: Long,
        scheduleExecutionTime: Long,
        spacingDelay: Long,
        currentExecutionCount: Int,
        enabled: Boolean,
        persistent: Boolean,
    ) : this(initialDelay, repeatPeriod, repeatCount, lastSuccessfulExecutionTime, scheduleExecutionTime, currentExecutionCount) {
        this.type = type
        this.spacingDelay = spacingDelay
        this.enabled = enabled
        this.persistent = persistent
    }

    var type: ScheduleType? = null
        private set
    var spacingDelay: Long = 0L
        private set
    var enabled: Boolean = true
        private set
    var persistent: Boolean = false
        private set

    /** When the next run is due (epoch millis); the data source and the scheduler read it under these names. */
    val executionTime: Long
        get() = scheduleExecutionTime
    val startTimeMillis: Long
        get() = scheduleExecutionTime

    companion object {
        /** Run once, at once. */
        @JvmField
        val DEFAULT = TaskSchedule(0L, 0L, 1, 0L, 0L, 0)
    }
}
