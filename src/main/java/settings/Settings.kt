package settings

import common.MediaHelper
import features.Features
import org.json.JSONObject

/** Crash-report settings fetched from the server, valid until [expiresAtMillis]. */
class Settings(
    @JvmField val expiresAtMillis: Long,
    @JvmField val session: SettingsFlags,
    @JvmField val features: Features,
    @JvmField val onDemandUploadRatePerMinute: Double,
    @JvmField val onDemandBackoffBase: Double,
    @JvmField val onDemandBackoffStepDurationSeconds: Int,
)

/** Per-session limits: how many custom exceptions one session may record. */
class SettingsFlags(@JvmField val maxCustomExceptionEvents: Int)

/** Turns the settings JSON of one settings version into [Settings]. */
interface SettingsParser {
    fun parseSettings(helper: MediaHelper, json: JSONObject): Settings
}
