package parsing

import org.json.JSONException
import org.json.JSONObject

object JsonResponseParser {
    /** The JSON object of a one-line response; null for no line or text that isn't a JSON object. */
    @JvmStatic
    fun parse(line: String?): JSONObject? {
        if (line.isNullOrBlank()) return null
        return try {
            JSONObject(line)
        } catch (e: JSONException) {
            null
        }
    }
}
