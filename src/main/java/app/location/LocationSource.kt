package app.location

/** Where a stored location came from: the device (GPS/fused), or the network's IP address. */
enum class LocationSource {
    GPS,
    NETWORK_IP,
}
