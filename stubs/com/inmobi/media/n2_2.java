// Stand-in for an InMobi SDK internal (com.inmobi.media): the SDK's cached configuration. No
// configuration is ever fetched here; a() marks the cached one stale.
package com.inmobi.media;

public final class n2_2 {
    private static volatile long staleSince;

    private n2_2() {
    }

    public static void a() {
        staleSince = System.currentTimeMillis();
    }

    public static boolean isStale() {
        return staleSince != 0L;
    }
}
