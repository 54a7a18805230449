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

/** A task's schedule with its run-time state: one class, [TaskSchedule]. */
typealias Schedule = TaskSchedule
