/*
 * Carries one A/B experiment and converts it to and from a map of strings. toStringMap writes the
 * start time and both durations as decimal milliseconds, and fromMap first runs validate, then
 * parses those strings back, so a map made by toStringMap reads back as the same values.
 */
package abt

import com.google.firebase.abt.AbtException
import java.util.Date

/** One A/B experiment as handed to the experiment registry, convertible to and from its string map. */
class ExperimentInfo(
    val experimentId: String,
    val variantId: String,
    val triggerEvent: String,
    val startTime: Date,
    val triggerTimeoutMillis: Long,
    val timeToLiveMillis: Long,
) {
    /**
     * The start time is stored as epoch milliseconds, so a Date at 1000 ms becomes "1000", which
     * fromMap turns back with toLong.
     */
    fun toStringMap(): MutableMap<String, String> = mutableMapOf(
        "experimentId" to experimentId,
        "variantId" to variantId,
        "triggerEvent" to triggerEvent,
        "experimentStartTime" to startTime.time.toString(),
        "triggerTimeoutMillis" to triggerTimeoutMillis.toString(),
        "timeToLiveMillis" to timeToLiveMillis.toString(),
    )

    companion object {
        // triggerEvent is not listed, so a map without it passes validate and fromMap reads it as
        // an empty string.
        private val REQUIRED = listOf("experimentId", "experimentStartTime", "timeToLiveMillis", "triggerTimeoutMillis", "variantId")

        @JvmStatic
        fun validate(map: Map<String, String>) {
            // Missing keys are reported in REQUIRED's order, e.g. a map lacking variantId and
            // timeToLiveMillis gives [timeToLiveMillis, variantId].
            val missing = REQUIRED.filter { it !in map }
            if (missing.isNotEmpty()) throw AbtException("The following keys are missing from the experiment info map: $missing")
        }

        @JvmStatic
        fun fromMap(map: Map<String, String>): ExperimentInfo {
            validate(map)
            try {
                return ExperimentInfo(map.getValue("experimentId"), map.getValue("variantId"), map["triggerEvent"] ?: "",
                    Date(map.getValue("experimentStartTime").toLong()), map.getValue("triggerTimeoutMillis").toLong(), map.getValue("timeToLiveMillis").toLong())
            } catch (e: NumberFormatException) {
                // Reached when any of the three numeric values, e.g. "12s" for timeToLiveMillis,
                // is not a plain long.
                throw AbtException("Could not process experiment: one of the durations could not be converted into a long.", e)
            }
        }
    }
}
