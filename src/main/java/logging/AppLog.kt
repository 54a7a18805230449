package logging

import android.util.Log

/** The app's log; shared is the instance the ad code writes to. */
class AppLog private constructor(private val tag: String) {

    fun log(message: String) {
        Log.i(tag, message)
    }

    fun logError(message: String) {
        Log.e(tag, message)
    }

    fun logException(e: Exception, message: String) {
        Log.e(tag, message, e)
    }

    companion object {
        @JvmField
        val shared = AppLog("App")
    }
}
