/*
 * Defines the five values crash reports keep for each rollout and encodes a list of records as one
 * JSON object holding a rolloutsState array.
 */
package rollouts

import org.json.JSONArray
import org.json.JSONObject

/** A rollout as crash reports store it. */
abstract class RolloutRecord {
    abstract val rolloutId: String
    abstract val parameterKey: String
    abstract val parameterValue: String
    abstract val variantId: String
    /**
     * Encoded as a JSON number; the other four fields become strings.
     */
    abstract val templateVersion: Long

    companion object {
        /** Writes records as the JSON kept beside the crash reports. */
        @JvmField
        val ENCODER: (List<RolloutRecord>) -> String = { records ->
            JSONObject().put("rolloutsState", JSONArray().apply {
                // Entries follow the list's order; an empty list still yields an empty
                // rolloutsState array.
                for (r in records) {
                    put(
                        JSONObject()
                            .put("rolloutId", r.rolloutId)
                            .put("parameterKey", r.parameterKey)
                            .put("parameterValue", r.parameterValue)
                            .put("variantId", r.variantId)
                            .put("templateVersion", r.templateVersion)
                    )
                }
            }).toString()
        }
    }
}
