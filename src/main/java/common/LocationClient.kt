package common

/** A network's type and subtype as ConnectivityManager names them (-1, -1: none). */
data class LocationClient(@JvmField val type: Int, @JvmField val subtype: Int)
