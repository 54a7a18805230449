package appstate

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.os.Handler
import android.os.Looper
import appbase.BaseApplication
import java.util.concurrent.CopyOnWriteArraySet

/**
 * Tells screens when the app can be used again, that is when a network comes up, so screens that
 * showed nothing offline load their content. Listens to the system only while it has listeners.
 */
class AppStateMonitor private constructor(private val context: Context) {
    /** Told on the main thread. */
    fun interface Listener {
        fun onAppCanBeUsed()
    }

    private val listeners = CopyOnWriteArraySet<Listener>()
    private val mainHandler = Handler(Looper.getMainLooper())
    private var registered = false

    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            mainHandler.post { notifyAppCanBeUsed() }
        }
    }

    private val connectivity: ConnectivityManager
        get() = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    @Synchronized
    fun addListener(listener: Listener) {
        listeners.add(listener)
        if (!registered) {
            connectivity.registerDefaultNetworkCallback(networkCallback)
            registered = true
        }
    }

    @Synchronized
    fun removeListener(listener: Listener) {
        listeners.remove(listener)
        if (listeners.isEmpty() && registered) {
            connectivity.unregisterNetworkCallback(networkCallback)
            registered = false
        }
    }

    fun notifyAppCanBeUsed() {
        for (listener in listeners) listener.onAppCanBeUsed()
    }

    companion object {
        @Volatile
        private var instance: AppStateMonitor? = null

        @JvmStatic
        fun getInstance(): AppStateMonitor =
            instance ?: synchronized(this) {
                instance ?: AppStateMonitor(checkNotNull(BaseApplication.appContext) { "no application yet" })
                    .also { instance = it }
            }
    }
}
