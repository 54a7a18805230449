package crash

import android.util.Log
import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * Crash reporting: breadcrumbs and non-fatal exceptions go to Crashlytics when it is set up in
 * this process, and always to the log.
 */
class CrashLogger private constructor() {

    private val crashlytics: FirebaseCrashlytics? by lazy {
        try {
            FirebaseCrashlytics.getInstance()
        } catch (e: Throwable) {
            null
        }
    }

    fun log(message: String) {
        Log.i(TAG, message)
        crashlytics?.log(message)
    }

    fun recordException(error: Throwable) {
        Log.w(TAG, "non-fatal: ${error.message}", error)
        crashlytics?.recordException(error)
    }

    /** A key/value kept with the next crash report (e.g. permission state at a failure). */
    fun setCustomKey(key: String, value: String) {
        Log.i(TAG, "$key=$value")
        crashlytics?.setCustomKey(key, value)
    }

    companion object {
        private const val TAG = "CrashLogger"
        private val shared by lazy { CrashLogger() }

        @JvmStatic
        fun getInstance(): CrashLogger = shared
    }
}
