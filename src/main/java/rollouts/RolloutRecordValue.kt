/*
 * Concrete rollout record whose value equality lets RolloutRecordList.update skip unchanged lists.
 */
package rollouts

data class RolloutRecordValue(
    override val rolloutId: String,
    override val parameterKey: String,
    override val parameterValue: String,
    override val variantId: String,
    override val templateVersion: Long,
) : RolloutRecord()
