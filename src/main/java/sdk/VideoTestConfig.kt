package sdk

/** The inputs of one video test as the SDK's player factory gets them. */
data class VideoTestConfig(
    @JvmField val platform: String,
    @JvmField val resource: String,
    @JvmField val quality: String,
    @JvmField val testLengthMs: Long,
)
