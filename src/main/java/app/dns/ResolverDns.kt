package app.dns

import app.zalretix.AddressFamilyComparator
import java.net.InetAddress
import media.playlist.PlaylistParsers
import okhttp3.Dns

/**
 * System DNS with IPv4 answers tried first, used for calls made on behalf of [requester].
 */
class ResolverDns(val requester: PlaylistParsers) : Dns {
    @Suppress("UNCHECKED_CAST")
    override fun lookup(hostname: String): List<InetAddress> =
        Dns.SYSTEM.lookup(hostname).sortedWith(AddressFamilyComparator(1) as Comparator<InetAddress>)
}
