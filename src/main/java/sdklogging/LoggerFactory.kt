package sdklogging

import android.util.Log

/** Debug log lines of the ad SDK, tagged with the class that writes them. */
class DebugLogger(private val tag: String) {
    fun debug(message: String) {
        Log.d(tag, message)
    }
}

object LoggerFactory {
    @JvmStatic
    fun getLogger(owner: Class<*>): DebugLogger = DebugLogger(owner.simpleName.take(23))
}
