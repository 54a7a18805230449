package J

import android.app.AppOpsManager
import android.content.Context
import androidx.core.content.ContextCompat

/**
 * App-op lookups for permission checks on every API level.
 */
object m {
    /** The app op guarding [permission], or null when it has none. */
    @JvmStatic
    fun d(permission: String): String? = AppOpsManager.permissionToOp(permission)

    @JvmStatic
    fun <T> a(context: Context, service: Class<T>): T? = ContextCompat.getSystemService(context, service)

    /** Notes [op] for [packageName] on behalf of a caller; returns the op mode. */
    @JvmStatic
    fun c(appOps: AppOpsManager?, op: String, packageName: String): Int =
        appOps?.noteProxyOpNoThrow(op, packageName) ?: AppOpsManager.MODE_IGNORED
}
