package rollout

/** Which variant of a rollout this install is in. */
class RolloutVariant(@JvmField val rolloutId: String, @JvmField val variantId: String)

/** A rollout variant with the config parameter it sets, kept with crash reports. */
class RolloutAssignment(
    @JvmField val rolloutVariant: RolloutVariant,
    @JvmField val parameterKey: String,
    @JvmField val parameterValue: String,
    @JvmField val templateVersion: Long,
) {
    override fun toString() =
        "RolloutAssignment(${rolloutVariant.rolloutId}/${rolloutVariant.variantId}, $parameterKey=$parameterValue, v$templateVersion)"
}
