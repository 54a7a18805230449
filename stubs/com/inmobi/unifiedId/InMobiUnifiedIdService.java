// Stand-in for the current InMobi SDK API (com.inmobi), which is not served here (the served
// inmobi-ads 7.2.7 is far older; this class takes the place of its namesake). Only the members the
// app calls; InMobi never fills a request here (no fill).
package com.inmobi.unifiedId;

/** Unified user ids for ads; none are ever fetched here. */
public final class InMobiUnifiedIdService {
    private static volatile boolean reset;

    private InMobiUnifiedIdService() {
    }

    /** Drops the cached ids so the next request fetches again. */
    public static void a() {
        reset = true;
    }
}
