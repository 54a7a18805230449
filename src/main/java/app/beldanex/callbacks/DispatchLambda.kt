package app.beldanex.callbacks

import org.json.JSONArray
import org.json.JSONObject

/**
 * A function object whose [kind] picks the job. Kind 24 turns one MRAID call argument into its
 * JavaScript literal: strings are quoted and escaped, maps/lists become JSON, null stays null.
 */
class DispatchLambda(@JvmField val owner: Any?, @JvmField val kind: Int) : (Any?) -> CharSequence {
    override fun invoke(value: Any?): CharSequence = when (value) {
        null -> "null"
        is String -> JSONObject.quote(value)
        is Number, is Boolean -> value.toString()
        is Map<*, *> -> JSONObject(value).toString()
        is Collection<*> -> JSONArray(value).toString()
        else -> JSONObject.quote(value.toString())
    }
}
