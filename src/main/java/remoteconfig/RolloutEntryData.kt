package remoteconfig

/** One rollout assignment as remote config reports it. */
data class RolloutEntryData(
    val rolloutId: String,
    val parameterKey: String,
    val parameterValue: String,
    val variantId: String,
    val templateVersion: Long,
)
