package Z6

import org.json.JSONObject

/** Reads optional values from configuration JSON. */
object V3_2 {
    /** The int under key, or null when it is missing or null. */
    @JvmStatic
    fun M(key: String, json: JSONObject): Int? = if (json.has(key) && !json.isNull(key)) json.getInt(key) else null

    /** The string under key, or null when it is missing or null. */
    @JvmStatic
    fun L(key: String, json: JSONObject): String? = if (json.has(key) && !json.isNull(key)) json.getString(key) else null
}
