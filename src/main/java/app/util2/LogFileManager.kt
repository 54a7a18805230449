package app.util2

import app.settings.SettingsHolder
import org.json.JSONArray
import org.json.JSONObject

/**
 * Writes the SDK's log batches as JSON lines under [filesPath]/logs; a new file starts with a
 * header line naming the SDK.
 */
class LogFileManager(@JvmField val filesPath: String, @JvmField val settingsHolder: SettingsHolder) {
    @JvmField
    val logger = SdkLogger

    @Volatile
    var isNewFile = false

    /** One JSON line for the batch; the header goes first when the file is new. */
    fun buildLogContent(messages: List<String>): StringBuilder {
        val builder = StringBuilder()
        if (isNewFile) {
            builder.append(JSONObject().put("file", "mlvis-logs").put("created", System.currentTimeMillis())).append('\n')
            isNewFile = false
        }
        builder.append(JSONObject().put("time", System.currentTimeMillis()).put("messages", JSONArray(messages))).append('\n')
        return builder
    }
}
