package model

import consentconfig.ConsentConfig
import org.json.JSONObject

/** Parses configuration values delivered as JSON text. */
object Parsers {
    /** Throws JSONException for text that is not a JSON object; callers fall back to the default. */
    @JvmStatic
    fun parseConsent(json: String): ConsentConfig = ConsentConfig(JSONObject(json))
}
