package app.util2

import app.bridge.ComponentHolder

/** The SDK's recent device locations: only the 10 newest are kept. */
class LocationHistory {
    private val history = ComponentHolder(this)

    fun record(location: DeviceLocationFix) {
        @Suppress("UNCHECKED_CAST")
        val entries = history.secondary as ArrayList<Any?>
        synchronized(entries) { entries.add(location) }
        history.trimToMaxSize()
    }

    fun recent(): List<DeviceLocationFix> {
        @Suppress("UNCHECKED_CAST")
        val entries = history.secondary as ArrayList<Any?>
        return synchronized(entries) { entries.filterIsInstance<DeviceLocationFix>() }
    }
}

/** One location fix as the SDK records it. */
data class DeviceLocationFix(val latitude: Double, val longitude: Double, val timeMillis: Long)
