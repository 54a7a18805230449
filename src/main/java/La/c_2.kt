package La

import common.MediaHelper
import org.json.JSONObject

/** Turns a settings JSON into crash-reporting settings. */
interface c_2 {
    fun q(helper: MediaHelper, settingsJson: JSONObject): b_2
}
