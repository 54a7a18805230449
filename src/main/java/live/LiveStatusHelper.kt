package live

import app.util2.LiveVideoChecker
import app.util2.PlatformHelper
import app.util2.PlayerType
import org.json.JSONObject
import parser.JsonParser

/**
 * Facebook's live check, and the player library versions. An answer may wrap the page's status
 * as a JSON string in "status"; that is read with [jsonParser] and checked by [statusHelper].
 */
class LiveStatusHelper(
    private val statusHelper: LiveStatusHelper? = null,
    private val jsonParser: JsonParser? = null,
) : LiveVideoChecker {
    override fun isLive(response: JSONObject): Boolean {
        if (response.optBoolean("is_live_streaming") || response.optBoolean("is_live")) return true
        val nested = jsonParser?.parse(response.optString("status")) ?: return false
        return statusHelper?.isLive(nested) ?: false
    }

    /** The version of the player library module, or null when the module is missing. */
    fun libraryVersion(type: PlayerType): String? =
        if (PlatformHelper.isClassAvailable(type.className)) PlatformHelper(1).exoPlayerVersion() else null
}
