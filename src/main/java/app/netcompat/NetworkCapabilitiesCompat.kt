package app.netcompat

import android.net.NetworkCapabilities

object NetworkCapabilitiesCompat {
    /** Whether the network runs over [transport] (NetworkCapabilities.TRANSPORT_*: 0 cellular, 1 wifi, 4 VPN). */
    @JvmStatic
    fun hasType(capabilities: NetworkCapabilities, transport: Int): Boolean = capabilities.hasTransport(transport)
}
