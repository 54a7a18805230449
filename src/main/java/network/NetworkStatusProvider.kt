package network

import android.content.Context
import android.net.ConnectivityManager

/** Whether the device is online now, and over what. */
class NetworkStatusProvider(context: Context) {
    private val manager = context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    @Suppress("DEPRECATION")
    fun isConnected(): Boolean = manager.activeNetworkInfo?.isConnected == true

    /** The active connection's type: WIFI, MOBILE, ETHERNET or OTHER, and NONE offline. */
    @Suppress("DEPRECATION")
    fun connectionType(): String = when (manager.activeNetworkInfo?.takeIf { it.isConnected }?.type) {
        null -> "NONE"
        ConnectivityManager.TYPE_WIFI -> "WIFI"
        ConnectivityManager.TYPE_MOBILE -> "MOBILE"
        ConnectivityManager.TYPE_ETHERNET -> "ETHERNET"
        else -> "OTHER"
    }
}
