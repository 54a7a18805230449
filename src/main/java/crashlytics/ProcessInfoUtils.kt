/*
 * Builds ProcessDetails records, either from explicit values or from the running processes that
 * share the app's uid, and gates android.util.Log calls behind the fixed Crashlytics tag.
 */
package crashlytics

import android.app.ActivityManager
import android.content.Context
import builders.ProcessDetailsBuilder
import model.ProcessDetails

object ProcessInfoUtils {

    @JvmStatic
    fun buildProcessInfo(
        pid: Int,
        importance: Int,
        defaultsMask: Int,
        processName: String
    ): ProcessDetails {

        // bit 4 of the mask means the importance was left at its default
        val processImportance = if ((defaultsMask and 4) != 0) {
            // For example, a mask of 5 has the 4 bit set, so importance becomes 0, while a mask of
            // 3 keeps the given importance.
            0
        } else {
            importance
        }

        return ProcessDetailsBuilder().apply {
            this.pid = pid
            this.importance = processImportance
            // Records built here are never marked as the default process.
            defaultProcess = false
            this.processName = processName
        }.build()
    }


    @JvmStatic
    fun findSameUidProcesses(context: Context): ArrayList<ProcessDetails> {

        val appUid = context.applicationInfo.uid
        val appPname = context.applicationInfo.processName

        val activityManager =
            context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager

        // A missing ActivityManager or a null process list yields an empty result rather than an
        // error.
        val runningProcessList = (activityManager?.runningAppProcesses ?: emptyList())
            .filterNotNull()
            .filter { processInfo ->
                processInfo.uid == appUid
            }

        val processInfoList = runningProcessList.map { toProcessDetails(it, appPname) }

        return ArrayList(processInfoList)
    }

    private fun toProcessDetails(procInfo: ActivityManager.RunningAppProcessInfo, appPname: String?) = ProcessDetailsBuilder()
        .run {
            // A process with a null name throws, which aborts the whole findSameUidProcesses call.
            processName = procInfo.processName ?: throw NullPointerException("Null processName")
            pid = procInfo.pid
            importance = procInfo.importance
            // True only for the process whose name equals the app's main process name from
            // applicationInfo.
            defaultProcess = (procInfo.processName == appPname)
            build()
        }


    fun isLoggable(level: Int): Boolean {
        // Levels of 4 and above always pass, so logWarning always logs. Debug and verbose output
        // need the tag to be enabled.
        return level >= 4 || android.util.Log.isLoggable(TAG, level)
    }

    fun logDebug(msg: String?) {
        if (isLoggable(DEBUG)) android.util.Log.d(TAG, msg, null)
    }

    fun logVerbose(msg: String?) {
        if (isLoggable(VERBOSE)) android.util.Log.v(TAG, msg, null)
    }

    fun logWarning(tr: Exception?, msg: String?) {
        if (isLoggable(WARNING)) android.util.Log.w(TAG, msg, tr)
    }

}


const val TAG = "FirebaseCrashlytics"

/**
 * These equal android.util.Log's VERBOSE, DEBUG and WARN values, so they can be compared directly
 * in isLoggable.
 */
const val VERBOSE = 2

const val DEBUG = 3

const val WARNING = 5
