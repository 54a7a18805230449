package app.cyvarix

import android.content.Context
import com.facebook.FacebookSdk
import org.json.JSONObject
import java.io.File

/**
 * Rule-based predictor of app events for clicked buttons. Paths that already got a prediction are
 * kept in the SDK's suggested-events history, so they are not predicted again.
 */
object EventPredictor {

    @Volatile
    @JvmStatic
    var initialized: Boolean = false
        private set

    @JvmStatic
    var rules: JSONObject? = null
        private set

    /** Reads the rule file; an unreadable file leaves the predictor uninitialized. */
    @JvmStatic
    fun initialize(ruleFile: File) {
        rules = runCatching { JSONObject(ruleFile.readText()) }.getOrNull()
        initialized = rules != null
    }

    /** True when the history already holds an event for this path, so the click needs no new prediction. */
    @JvmStatic
    fun isPathHandled(pathId: String, text: String): Boolean {
        val stored = FacebookSdk.getApplicationContext().getSharedPreferences(HISTORY_PREFS, Context.MODE_PRIVATE).getString(HISTORY_KEY, null)
            ?: return false
        val history = runCatching { JSONObject(stored) }.getOrNull() ?: return false
        return history.has(pathId)
    }

    private const val HISTORY_PREFS = "com.facebook.internal.SUGGESTED_EVENTS_HISTORY"
    private const val HISTORY_KEY = "SUGGESTED_EVENTS_HISTORY"
}
