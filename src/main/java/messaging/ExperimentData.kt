/*
 * Holds the experiment payload of an in-app message as read-only values exposed through getters.
 */
package messaging

/** The experiment payload an in-app message carries. */
class ExperimentData(
    private val experimentId: String,
    private val variantId: String,
    private val triggerEvent: String,
    private val startTimeMillis: Long,
    private val triggerTimeoutMillis: Long,
    private val timeToLiveMillis: Long,
) {
    fun getExperimentId() = experimentId
    fun getVariantId() = variantId
    fun getTriggerEvent() = triggerEvent
    fun getStartTimeMillis() = startTimeMillis
    fun getTriggerTimeoutMillis() = triggerTimeoutMillis
    fun getTimeToLiveMillis() = timeToLiveMillis

    /**
     * Prints only the experiment and variant ids; trigger and timing values stay out of the text.
     */
    override fun toString() = "ExperimentData(experimentId=$experimentId, variantId=$variantId)"
}
