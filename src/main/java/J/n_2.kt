package J

import android.app.AppOpsManager
import android.content.Context

/**
 * App-op lookups that need API 29.
 */
object n_2 {
    @JvmStatic
    fun c(context: Context): AppOpsManager? = context.getSystemService(AppOpsManager::class.java)

    /** Checks [op] for [uid] and [packageName] without noting it; returns the op mode. */
    @JvmStatic
    fun a(appOps: AppOpsManager?, op: String, uid: Int, packageName: String): Int =
        appOps?.checkOpNoThrow(op, uid, packageName) ?: AppOpsManager.MODE_IGNORED

    @JvmStatic
    fun b(context: Context): String = context.opPackageName
}
