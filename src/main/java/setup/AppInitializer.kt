package setup

import android.content.Context
import com.google.firebase.FirebaseApp
import crash.CrashLogger

/**
 * Early start-up work, before any service client is made: Firebase (analytics, crash reports,
 * messaging) is set up from the app's resources when they configure it.
 */
object AppInitializer {

    @JvmStatic
    fun init(context: Context) {
        val app = try {
            FirebaseApp.initializeApp(context)
        } catch (e: IllegalStateException) {
            null
        }
        if (app == null) CrashLogger.getInstance().log("Firebase not configured; running without it")
    }
}
