package Aa

import android.util.Log
import com.google.firebase.crashlytics.FirebaseCrashlytics

/** Non-fatal error reporting. */
class d_2 private constructor() {
    /** Records [e]; without Firebase set up it is only logged. */
    fun c(e: Throwable) {
        Log.w("CrashReport", "Non-fatal", e)
        try {
            FirebaseCrashlytics.getInstance().recordException(e)
        } catch (notSetUp: IllegalStateException) {
            // No default Firebase app in this process.
        }
    }

    companion object {
        private val instance = d_2()

        @JvmStatic
        fun a(): d_2 = instance
    }
}
