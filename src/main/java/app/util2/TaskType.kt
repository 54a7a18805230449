package app.util2

/** Work the SDK's task service is started for. */
enum class TaskType {
    /** Set the configured tasks up: each enabled task gets its next run. */
    INITIALISE_TASKS,
}
