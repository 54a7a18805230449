package app.device

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build

/** What the device's platform offers the SDK's network probes: API level gates and the network permission. */
class DeviceState(private val context: Context, private val sdkInt: Int = Build.VERSION.SDK_INT) {
    /** Per-network capabilities of the active network (API 23+). */
    fun useModernApi(): Boolean = sdkInt >= Build.VERSION_CODES.M

    /** Data Saver and its background-data restriction (API 24+). */
    fun supportsDataSaver(): Boolean = sdkInt >= Build.VERSION_CODES.N

    fun hasNetworkPermission(): Boolean =
        context.checkSelfPermission(Manifest.permission.ACCESS_NETWORK_STATE) == PackageManager.PERMISSION_GRANTED
}
