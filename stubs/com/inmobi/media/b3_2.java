// Stand-in for an InMobi SDK internal (com.inmobi.media): the SDK's telemetry batches. No ad is
// ever served here; the batches only count what would have been sent.
package com.inmobi.media;

import java.util.concurrent.atomic.AtomicInteger;

public final class b3_2 {
    static final AtomicInteger pending = new AtomicInteger();
    static final AtomicInteger flushed = new AtomicInteger();

    private b3_2() {
    }

    /** Flushes the pending batch. */
    public static void M() {
        flushed.addAndGet(pending.getAndSet(0));
    }

    /** Queues one more event. */
    public static void O() {
        pending.incrementAndGet();
    }

    /** Drops the pending batch (consent withdrawn). */
    public static void I() {
        pending.set(0);
    }

    public static int flushedCount() {
        return flushed.get();
    }
}
