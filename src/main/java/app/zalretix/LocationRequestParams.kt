package app.zalretix

/**
 * Settings for one location request; maxUpdates and expiryMillis may be null.
 */
data class LocationRequestParams(
    val startTime: Long,
    val accuracy: Float,
    val priority: Int,
    val intervalMillis: Long,
    val maxUpdates: Int?,
    val expiryMillis: Long?
)
