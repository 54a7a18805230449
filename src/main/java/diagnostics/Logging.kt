package diagnostics

import android.util.Log

/** Log facade of the in-app messaging code. */
object Logging {
    private const val TAG = "FIAM.Headless"

    @JvmStatic
    fun info(message: String) {
        if (Log.isLoggable(TAG, Log.INFO)) Log.i(TAG, message)
    }
}
