package app.util2

/** A count that the SDK's collectors bump under [lock]. */
class CounterHolder {
    @JvmField
    val lock = Any()

    @JvmField
    var count = 0

    fun increment() {
        synchronized(lock) { count++ }
    }
}

/** Receives a counter's value once it is read. */
fun interface CountCallback {
    fun onCount(count: Int)
}

/** Receives one stabilised network event. */
fun interface EventCallback {
    fun onEvent()
}

/** Told when the stored location is too old to use. */
fun interface LocationExpiryListener {
    fun onLocationExpired()
}

/** The newest device location the SDK received. */
class LocationStore {
    var last: DeviceLocation? = null
        private set

    /** An older fix than the stored one is ignored. */
    fun update(location: DeviceLocation) {
        val current = last
        if (current == null || location.time >= current.time) last = location
    }
}

/** The IP address and host name a server was found under. */
data class IpHostInfo(@JvmField val ip: String?, @JvmField val host: String?)

/** Holds the last IP/host detection; null until one succeeded. */
class IpHostDetector {
    @Volatile
    var ipHostInfo: IpHostInfo? = null
}

/** The kinds of network change the SDK waits out before acting on them. */
enum class NetworkEvent { CONNECTED, DISCONNECTED, WIFI_CONNECTED, CELLULAR_CONNECTED, NETWORK_CHANGED }

/**
 * Waits each network event out before its callback runs, so a flapping connection triggers one
 * action; an event stays pending in its slot until its callback ran.
 */
class NetworkEventStabiliser {
    var firstCallback: EventCallback? = null
    var secondCallback: EventCallback? = null
    var thirdCallback: EventCallback? = null
    var fourthCallback: EventCallback? = null
    var fifthCallback: EventCallback? = null

    var firstPendingEvent: NetworkEvent? = null
    var secondPendingEvent: NetworkEvent? = null
    var thirdPendingEvent: NetworkEvent? = null
    var fourthPendingEvent: NetworkEvent? = null
    var fifthPendingEvent: NetworkEvent? = null
}
