/*
 * Listeners join through addListener and leave through removeListener. The first one added
 * registers the single shared default-network callback, and removing the last one unregisters it.
 * Each onAvailable is posted to the main looper, which then walks the listener list.
 */
package nearme

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.os.Handler
import android.os.Looper
import app.NetworkListener
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Tells its listeners, on the main thread, when a network becomes available. The system callback
 * is registered only while someone listens.
 */
class NetworkMonitor(context: Context) {
    private val connectivity = checkNotNull(context.applicationContext.getSystemService(ConnectivityManager::class.java))
    private val mainHandler = Handler(Looper.getMainLooper())
    private val listeners = CopyOnWriteArrayList<NetworkListener>()

    private val callback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            // The copy-on-write list lets this loop run while other threads add or remove
            // listeners.
            mainHandler.post { for (listener in listeners) listener.onNetworkAvailable() }
        }
    }

    fun addListener(listener: NetworkListener) {
        // addIfAbsent returns false for a listener that is already present, so adding one twice
        // never registers the callback a second time; a size of 1 after a true add means the list
        // was empty before.
        if (listeners.addIfAbsent(listener) && listeners.size == 1) {
            connectivity.registerDefaultNetworkCallback(callback)
        }
    }

    fun removeListener(listener: NetworkListener) {
        if (listeners.remove(listener) && listeners.isEmpty()) {
            connectivity.unregisterNetworkCallback(callback)
        }
    }
}
