package app.util2

import android.util.Log

/** The measurement SDK's log: every line is tagged with the SDK prefix and the caller's tag. */
object SdkLogger {
    private const val PREFIX = "SDK:"

    /** Logs where the caller was called from (verbose), to follow a callback back to its source. */
    @JvmStatic
    fun trace() {
        Log.v(PREFIX + "trace", Log.getStackTraceString(Throwable("called from")))
    }

    @JvmStatic
    fun log(tag: String, message: String) {
        Log.v(PREFIX + tag, message)
    }

    @JvmStatic
    fun debug(tag: String, message: String) {
        Log.d(PREFIX + tag, message)
    }

    @JvmStatic
    fun debug(tag: String, message: String, error: Throwable?) {
        Log.d(PREFIX + tag, message, error)
    }

    /** Logs the parts joined by spaces. */
    @JvmStatic
    fun debug(tag: String, vararg parts: Any?) {
        Log.d(PREFIX + tag, parts.joinToString(" "))
    }

    @JvmStatic
    fun info(tag: String, message: String) {
        Log.i(PREFIX + tag, message)
    }

    @JvmStatic
    fun warn(tag: String, message: String) {
        Log.w(PREFIX + tag, message)
    }

    @JvmStatic
    fun warning(tag: String, message: String) = warn(tag, message)

    @JvmStatic
    fun error(tag: String, error: Throwable) {
        Log.e(PREFIX + tag, error.message, error)
    }

    @JvmStatic
    fun error(tag: String, message: String, error: Throwable?) {
        Log.e(PREFIX + tag, message, error)
    }

    @JvmStatic
    fun exception(tag: String, error: Exception) {
        Log.e(PREFIX + tag, error.message, error)
    }
}
