package app.util

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import app.zalretix.NetworkState
import kotlinx.coroutines.channels.ProducerScope

/**
 * Built on a flow's producer: [callback] sends each matching network's [NetworkState] into it,
 * and null when a network is lost.
 */
class ProductQueryBuilder(private val scope: ProducerScope<*>) {

    @Suppress("UNCHECKED_CAST")
    private val events get() = scope as ProducerScope<NetworkState?>

    val callback: ConnectivityManager.NetworkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onCapabilitiesChanged(network: Network, capabilities: NetworkCapabilities) {
            events.trySend(
                NetworkState(
                    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI),
                    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR),
                    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN),
                )
            )
        }

        override fun onLost(network: Network) {
            events.trySend(null)
        }
    }
}
