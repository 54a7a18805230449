package app.zalretix

/** Transports of one network: Wi-Fi, cellular, VPN. */
data class NetworkState(val wifi: Boolean, val cellular: Boolean, val vpn: Boolean)
