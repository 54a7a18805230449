package consentconfig

import org.json.JSONObject

/**
 * The consent-form configuration from remote config (CONSENT_CONFIGURATION), kept as parsed JSON
 * for the consent flow to read; DEFAULT is the empty configuration (the form's own defaults).
 */
class ConsentConfig(val values: JSONObject) {
    companion object {
        @JvmField
        val DEFAULT = ConsentConfig(JSONObject())
    }
}
