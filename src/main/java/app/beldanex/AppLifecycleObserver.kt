/*
 * Tracks whether any screen of the process is visible: onStart and onStop set a shared volatile
 * flag that any thread can read, and log each change to the crash logger.
 */
package app.beldanex

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import crash.CrashLogger

/** Follows the whole process: whether any screen of the app is visible. */
class AppLifecycleObserver : DefaultLifecycleObserver {

    override fun onStart(owner: LifecycleOwner) {
        isInForeground = true
        CrashLogger.getInstance().log("app in foreground")
    }

    override fun onStop(owner: LifecycleOwner) {
        isInForeground = false
        CrashLogger.getInstance().log("app in background")
    }

    companion object {
        @JvmStatic
        @Volatile
        var isInForeground: Boolean = false
            /**
             * Only the observer's callbacks write the flag, so it reads false until the first
             * onStart arrives.
             */
            private set
    }
}
