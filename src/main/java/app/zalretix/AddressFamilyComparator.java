/*
 * Orders InetAddress values by family, putting the family chosen by the family field first; two
 * addresses of the same family compare equal.
 */
package app.zalretix;

import kotlin.comparisons.ComparisonsKt;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.util.Comparator;

public final class AddressFamilyComparator implements Comparator {
    public final int family;

    public AddressFamilyComparator(int family) {
        this.family = family;
    }

    @Override
    public final int compare(Object first, Object second) {
        InetAddress a = (InetAddress) first;
        InetAddress b = (InetAddress) second;

        switch (this.family) {
            case 0:
                // Family 0 puts IPv6 first: with a IPv6 and b IPv4 the call is
                // compareValues(false, true), which is negative, so a sorts first.
                return ComparisonsKt.compareValues(b instanceof Inet6Address, a instanceof Inet6Address);

            default:
                // Any other family value puts IPv4 first in the same way.
                return ComparisonsKt.compareValues(b instanceof Inet4Address, a instanceof Inet4Address);
        }
    }
}
