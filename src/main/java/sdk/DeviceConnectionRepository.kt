package sdk

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.telephony.CellLocation
import android.telephony.ServiceState
import android.telephony.SubscriptionManager
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The device's connection as the SDK last saw it: the default network's capabilities, whether
 * data is connected, the serving cell and the service state. It hears of changes while it is
 * registered with the [networkMonitor] and the current SIM's phone-state repository.
 */
class DeviceConnectionRepository(
    @JvmField val networkMonitor: NetworkMonitor,
    @JvmField val telephonyProvider: TelephonyProvider,
) : NetworkMonitor.NetworkListener, NetworkMonitor.DataListener, CellLocationChangedListener, ServiceStateChangedListener {

    /** The SIM whose phone-state repository this is registered with, while registered. */
    @Volatile
    var telephonyState: TelephonyState? = null

    @Volatile var capabilities: NetworkCapabilities? = null
        private set
    @Volatile var dataConnected: Boolean? = null
        private set
    @Volatile var cellLocation: CellLocation? = null
        private set
    @Volatile var serviceState: ServiceState? = null
        private set

    override fun onNetworkChanged(capabilities: NetworkCapabilities?) {
        this.capabilities = capabilities
    }

    override fun onDataConnectionChanged(connected: Boolean) {
        dataConnected = connected
    }

    override fun onCellLocationChanged(location: CellLocation?) {
        cellLocation = location
    }

    override fun onServiceStateChanged(state: ServiceState?) {
        serviceState = state
    }

    /** Forgets what was seen, so a new session starts from the next callbacks. */
    fun clear() {
        capabilities = null
        dataConnected = null
        cellLocation = null
        serviceState = null
    }

    /** Unregisters from the network monitor and the phone-state repository. */
    fun reset() {
        networkMonitor.removeNetworkListener(this)
        networkMonitor.removeDataListener(this)
        val repo = telephonyState?.phoneStateRepo
        if (repo != null) {
            synchronized(repo.lock) {
                repo.cellLocationListeners.remove(this)
                repo.serviceStateListeners.remove(this)
            }
        }
        telephonyState = null
    }
}

/**
 * Follows the default network: capability changes (null when it is lost) go to network listeners,
 * connects and losses to data listeners. The system callback is registered only while someone listens.
 */
class NetworkMonitor(private val connectivity: ConnectivityManager?) {
    fun interface NetworkListener {
        fun onNetworkChanged(capabilities: NetworkCapabilities?)
    }

    fun interface DataListener {
        fun onDataConnectionChanged(connected: Boolean)
    }

    private val networkListeners = CopyOnWriteArrayList<NetworkListener>()
    private val dataListeners = CopyOnWriteArrayList<DataListener>()
    private var registered = false

    private val callback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            for (listener in dataListeners) listener.onDataConnectionChanged(true)
        }

        override fun onCapabilitiesChanged(network: Network, capabilities: NetworkCapabilities) {
            for (listener in networkListeners) listener.onNetworkChanged(capabilities)
        }

        override fun onLost(network: Network) {
            for (listener in dataListeners) listener.onDataConnectionChanged(false)
            for (listener in networkListeners) listener.onNetworkChanged(null)
        }
    }

    fun addNetworkListener(listener: NetworkListener) {
        networkListeners.addIfAbsent(listener)
        updateRegistration()
    }

    fun removeNetworkListener(listener: NetworkListener) {
        networkListeners.remove(listener)
        updateRegistration()
    }

    fun addDataListener(listener: DataListener) {
        dataListeners.addIfAbsent(listener)
        updateRegistration()
    }

    fun removeDataListener(listener: DataListener) {
        dataListeners.remove(listener)
        updateRegistration()
    }

    @Synchronized
    private fun updateRegistration() {
        val wanted = networkListeners.isNotEmpty() || dataListeners.isNotEmpty()
        if (connectivity == null || wanted == registered) return
        try {
            if (wanted) connectivity.registerDefaultNetworkCallback(callback) else connectivity.unregisterNetworkCallback(callback)
            registered = wanted
        } catch (e: SecurityException) {
            // Without ACCESS_NETWORK_STATE nothing is followed.
            SdkLog.warn("NetworkMonitor", "updateRegistration() not permitted: " + e.message)
        }
    }
}

/** A SIM subscription and the phone-state repository listening to it (null when there is none). */
class TelephonyState(@JvmField val subscriptionId: Int, @JvmField val phoneStateRepo: PhoneStateRepository?)

/** The phone-state repository of each SIM subscription; [current] is the one carrying mobile data. */
class TelephonyProvider(
    private val repos: Map<Int, PhoneStateRepository>,
    private val dataSubscriptionId: () -> Int = { SubscriptionManager.getDefaultDataSubscriptionId() },
) {
    fun current(): TelephonyState {
        val id = dataSubscriptionId()
        return TelephonyState(id, repos[id] ?: repos.values.firstOrNull())
    }
}
