package app.util2

/**
 * Masks an address before it leaves the device: IPv4 keeps its first three octets (/24), IPv6 its
 * first three groups (/48); the rest is zeroed.
 */
class IpObfuscator(private val ipv6: Boolean) {
    fun obfuscate(address: String?): String? {
        if (address.isNullOrEmpty()) return null
        return if (ipv6) {
            val groups = address.substringBefore('%').split(':')
            if (groups.size < 3) null else groups.take(3).joinToString(":") + "::"
        } else {
            val octets = address.split('.')
            if (octets.size != 4) null else octets.take(3).joinToString(".") + ".0"
        }
    }
}
