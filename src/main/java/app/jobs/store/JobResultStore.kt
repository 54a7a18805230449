package app.jobs.store

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import kotlin.reflect.KProperty

/**
 * Two roles. With a context: what the SDK's jobs may read, the permissions granted to the app.
 * Without one: a fragment's value that lives only as long as its view ([app.util3.CommonUtils.createLifecycleStateHolder]
 * clears [value] when the view is destroyed); used as a property delegate.
 */
class JobResultStore(context: Context? = null) {
    private val context: Context? = context?.applicationContext ?: context

    /** The held value; null once cleared. */
    var value: Any? = null

    private fun granted(permission: String): Boolean =
        ContextCompat.checkSelfPermission(checkNotNull(context) { "a lifecycle store has no context" }, permission) ==
            PackageManager.PERMISSION_GRANTED

    fun hasNetworkStatePermission(): Boolean = granted(Manifest.permission.ACCESS_NETWORK_STATE)

    fun hasWifiStatePermission(): Boolean = granted(Manifest.permission.ACCESS_WIFI_STATE)

    /** Reading before a value was set, or after the view was destroyed, is a bug of the caller. */
    @Suppress("UNCHECKED_CAST")
    operator fun <T> getValue(thisRef: Any?, property: KProperty<*>): T =
        (value ?: throw IllegalStateException("${property.name} is read outside the view's lifetime")) as T

    operator fun setValue(thisRef: Any?, property: KProperty<*>, newValue: Any?) {
        value = newValue
    }
}
