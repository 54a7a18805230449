package connectivity

/** An upload speed test's outcome; speeds in kbit/s, times in ms. */
class UploadSpeedResult(
    val tts: Long,
    val speed: Long,
    val speedTrimmed: Long,
    val size: Long,
    val time: Long?,
    val fileSizes: String?,
    val times: String?,
    val ip: String?,
    val host: String?,
    val threads: Int,
    val cdn: String?,
    val unreliable: Boolean,
    val events: String?,
    val monitorType: Int,
    val speedBuff: Long,
    val speedTrimmedBuff: Long,
)
