/*
 * Watches for VPN networks that carry internet and reports them through a producer channel. The
 * callback from ProductQueryBuilder is registered on a Handler bound to the holder's looper, so
 * its events run on that thread. It stays registered until the channel closes, and awaitClose then
 * unregisters it.
 */
package app.zalretix

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Handler
import app.holder.TaggedHolder
import app.util.HandlerLooperHolder
import app.util.ProductQueryBuilder
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

class NetworkCallbackRegistrar(
    val contextHolder: TaggedHolder,
    val callbackHolder: HandlerLooperHolder
) {
    suspend fun register(scope: ProducerScope<*>) {
        val callback = ProductQueryBuilder(scope)

        // Network requests carry NOT_VPN by default. Removing it lets a request that demands the
        // VPN transport match any network at all.
        val request = NetworkRequest.Builder()
            .addTransportType(NetworkCapabilities.TRANSPORT_VPN)
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .removeCapability(NetworkCapabilities.NET_CAPABILITY_NOT_VPN)
            .build()

        try { val looper = callbackHolder.lazyLooper.value
            val handler = Handler(looper)
            // A null ConnectivityManager registers nothing, yet the code still reaches awaitClose,
            // whose unregister is skipped the same way.
            val connectivityManager = contextHolder.value as ConnectivityManager?

            connectivityManager?.registerNetworkCallback(request, callback.callback, handler)

        } catch (e: Throwable) {
            // A failure closes the channel instead of throwing; with nothing registered there is
            // nothing to unregister, so awaitClose below is skipped.
            scope.close(e)
            return
        }
        scope.awaitClose { (contextHolder.value as ConnectivityManager?)?.unregisterNetworkCallback(callback.callback) }
    }

}
