package app.zalretix

/**
 * Every build field may be null; only collectedAt is always present.
 */
data class DeviceInfo2(
    val model: String?,
    val brand: String?,
    val manufacturer: String?,
    val osVersion: String?,
    val sdkLevel: Int?,
    val collectedAt: Long
) : GeoPayload
