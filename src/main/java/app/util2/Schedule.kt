package app.util2

/** How the remote config describes a task schedule, before it is mapped to a [Schedule]. */
data class ScheduleData(
    @JvmField val type: String?,
    @JvmField val initialDelay: Long,
    @JvmField val repeatPeriod: Long,
    @JvmField val repeatCount: Int,
    @JvmField val spacingDelay: Long,
    @JvmField val enabled: Boolean,
    @JvmField val persistent: Boolean
)

enum class ScheduleType(val value: String) {
    UNKNOWN("unknown"), ONE_SHOT("one_shot"), REPEATING("repeating"), TRIGGERED("triggered");

    companion object {
        // Types the config names that this SDK version doesn't know run as UNKNOWN.
        @JvmStatic
        fun fromValue(value: String?): ScheduleType =
            values().firstOrNull { it.value.equals(value, ignoreCase = true) || it.name.equals(value, ignoreCase = true) } ?: UNKNOWN
    }
}

/** A task's schedule with its run-time state (last success, next run, runs so far). */
data class Schedule(
    @JvmField val type: ScheduleType,
    @JvmField val initialDelay: Long,
    @JvmField val repeatPeriod: Long,
    @JvmField val repeatCount: Int,
    @JvmField val lastSuccessfulExecutionTime: Long,
    @JvmField val scheduleExecutionTime: Long,
    @JvmField val spacingDelay: Long,
    @JvmField val currentExecutionCount: Int,
    @JvmField val enabled: Boolean,
    @JvmField val persistent: Boolean
) {
    /** When the next run is due (epoch millis); the data source and the scheduler read it under these names. */
    val startTimeMillis: Long
        get() = scheduleExecutionTime
    val executionTime: Long
        get() = scheduleExecutionTime

    companion object {
        /** Run once, now. */
        @JvmField
        val DEFAULT = Schedule(ScheduleType.ONE_SHOT, 0, 0, 1, 0, 0, 0, 0, true, false)
    }
}
