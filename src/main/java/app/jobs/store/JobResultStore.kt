package app.jobs.store

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

/** What the SDK's jobs may read: the permissions granted to the app. */
class JobResultStore(context: Context) {
    private val context: Context = context.applicationContext ?: context

    private fun granted(permission: String): Boolean =
        ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

    fun hasNetworkStatePermission(): Boolean = granted(Manifest.permission.ACCESS_NETWORK_STATE)

    fun hasWifiStatePermission(): Boolean = granted(Manifest.permission.ACCESS_WIFI_STATE)
}
