package sdk

/** How a data-collection schedule places its runs; each type has its own schedule mechanism. */
enum class ScheduleType { ROLLING_WINDOW, FIXED_WINDOW, EVENT_BASED }

/** A data-collection schedule, as far as choosing its mechanism goes. */
class Schedule(@JvmField val type: ScheduleType)
