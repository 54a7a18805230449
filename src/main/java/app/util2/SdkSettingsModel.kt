package app.util2

import sdk.Task

/**
 * The SDK's settings as one config delivered them: which config it was (ids, hash, cohort, when
 * it changed last) and what it sets.
 */
class SdkSettings(
    @JvmField val lastModifiedAt: String,
    @JvmField val metaId: Int,
    @JvmField val configId: Int,
    @JvmField val configHash: String,
    @JvmField val cohortId: String,
    @JvmField val generalConfig: GeneralConfig,
    @JvmField val taskConfig: TaskSchedulerConfig,
    @JvmField val config: SdkRuntimeConfig = SdkRuntimeConfig(),
)

/** How old a location may be and how large the SDK's log file may grow. */
class SdkRuntimeConfig(
    @JvmField val locationSettings: LocationSettings = LocationSettings(),
    @JvmField val logSettings: LogSettings = LogSettings(),
)

/** A location counts as current while it is younger than [maxAgeMs]. */
data class LocationSettings(@JvmField val maxAgeMs: Long = 30 * 60 * 1000L)

/** The SDK's log file stops growing at [maxFileSize] bytes. */
data class LogSettings(@JvmField val maxFileSize: Long = 512 * 1024L)

/** Settings that apply to every collector. */
data class GeneralConfig(@JvmField val serviceStateConfig: ServiceStateConfig)

/** How the NR (5G) state is read from a ServiceState's text: [value] is the regex, blank for the built-in one. */
data class ServiceStateConfig(@JvmField val value: String)

/** The scheduler's own settings: how long it waits after one task before it starts the next. */
data class SchedulerSettings(@JvmField val crossTaskDelayMs: Long = 0L)

/** The tasks to schedule and the scheduler's settings; [isDefault] marks the built-in set. */
class TaskSchedulerConfig(
    @JvmField val schedulerSettings: SchedulerSettings,
    @JvmField val tasks: List<Task>,
    @JvmField val isDefault: Boolean,
)

/** Spacing the scheduler keeps between two runs of one task unless the task says otherwise. */
data class TaskTimings(@JvmField val spacingDelayMs: Long) {
    companion object {
        @JvmField
        val DEFAULT = TaskTimings(0L)
    }
}

/** What a task's schedule takes where the config leaves a value out. */
data class TaskScheduleDefaults(
    @JvmField val initialDelay: Long,
    @JvmField val repeatPeriod: Long,
    @JvmField val timings: TaskTimings,
)

/** Tasks come only from a server config: until one is read, the scheduler has nothing to run. */
object DefaultTasks {
    @JvmField
    val tasks: List<Task> = emptyList()
}

/** One measurement server: its id and where it is reached. */
data class TestServer(@JvmField val id: Int, @JvmField val url: String)

/** Which servers throughput and latency tests use, and the latency limits that pick one per network type. */
class TestConfig(
    @JvmField val serverSelectionLatencyThreshold: Int,
    @JvmField val serverSelectionLatencyThreshold2g: Int,
    @JvmField val serverSelectionLatencyThreshold2gp: Int,
    @JvmField val serverSelectionLatencyThreshold3g: Int,
    @JvmField val serverSelectionLatencyThreshold3gp: Int,
    @JvmField val serverSelectionLatencyThreshold4g: Int,
    @JvmField val serverSelectionMethod: String,
    @JvmField val downloadServers: List<TestServer>,
    @JvmField val uploadServers: List<TestServer>,
    @JvmField val latencyServers: List<TestServer>,
)

/** The service state at one moment: registration state and the NR values read from it. */
class ServiceStateInfo {
    @JvmField var state: Int = 0
    @JvmField var detail: String? = null
    @JvmField var primaryValue: Int? = null
    @JvmField var secondaryValue: Int? = null
    @JvmField var extraValue: Int? = null
}
