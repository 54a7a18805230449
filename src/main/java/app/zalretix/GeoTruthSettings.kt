package app.zalretix

/** Backend settings: send windows per throttle kind, and how long the settings stay valid. */
class GeoTruthSettings(
    @JvmField val fetchedAtMillis: Long,
    @JvmField val maxAgeMillis: Long,
    @JvmField val shortWindowMillis: Long,
    @JvmField val mediumWindowMillis: Long,
    @JvmField val longWindowMillis: Long,
)
