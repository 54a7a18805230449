package app.zalretix

/**
 * Settings for one location request; maxUpdates and durationMillis may be null.
 */
data class LocationRequestParams(
    val minIntervalMillis: Long,
    val minDistanceMeters: Float,
    val priority: Int,
    val intervalMillis: Long,
    val maxUpdates: Int?,
    val durationMillis: Long?
)
