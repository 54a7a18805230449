/*
 * Writes the crash reporter's messages to the Android log under one shared tag. Debug lines appear
 * only when that tag is loggable at DEBUG.
 */
package crashlog

import android.util.Log

/** The crash reporter's own log (tag FirebaseCrashlytics). */
class CrashLogger private constructor(private val tag: String) {
    fun debug(message: String) {
        if (Log.isLoggable(tag, Log.DEBUG)) Log.d(tag, message)
    }

    fun warn(error: Throwable?, message: String) {
        Log.w(tag, message, error)
    }

    companion object {
        @JvmStatic
        val instance = CrashLogger("FirebaseCrashlytics")
    }
}
