// Stand-in for an InMobi SDK internal (com.inmobi.media): an ad container's viewability state.
// No InMobi ad ever shows here; the state only follows what it is told.
package com.inmobi.media;

public class A3_2 {
    public volatile boolean viewable;

    public static void a(A3_2 container, Object reason, boolean viewable) {
        container.viewable = viewable;
    }
}
