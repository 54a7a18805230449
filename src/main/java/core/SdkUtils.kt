package core

import android.util.Log
import sdk.Task
import sdk.Trigger

/** Shared checks of the SDK's task runner. */
class SdkUtils {
    companion object {
        /** A task may run only when every one of its triggers holds. */
        @JvmStatic
        fun canExecute(task: Task, triggers: List<Trigger>): Boolean = triggers.all { it.isSatisfied(task) }

        @JvmStatic
        fun reportError(message: String) {
            Log.e("SDK:Errors", message)
        }
    }
}
