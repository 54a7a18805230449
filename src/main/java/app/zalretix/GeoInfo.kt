package app.zalretix

/**
 * Every geo field may be null; only timestamp is always present.
 */
data class GeoInfo(
    val country: String?,
    val region: String?,
    val city: String?,
    val postalCode: String?,
    val vpnStatus: Int?,
    val timestamp: Long
) : GeoPayload
