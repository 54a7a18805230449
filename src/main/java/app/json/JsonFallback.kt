package app.json

import crash.CrashLogger
import org.json.JSONObject

/** What goes out in place of JSON that could not be built. */
object JsonFallback {
    /** Notes the failure with the crash reporter and gives an empty object, so the report still goes out. */
    @JvmStatic
    fun forError(crashReporter: CrashLogger): JSONObject {
        crashReporter.log("JSON mapping failed: an empty object is sent instead")
        return JSONObject()
    }
}
