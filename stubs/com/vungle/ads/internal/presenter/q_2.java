// Stand-in for a Vungle SDK internal (com.vungle.ads.internal.presenter), which is not served: an
// ad presenter's references, cleared a while after the ad closed. No Vungle ad ever shows here.
package com.vungle.ads.internal.presenter;

public class q_2 {
    public volatile Object adView;
    public volatile long clearedAfterMs = -1L;

    /** Drops the presenter's view reference, noting the delay it was cleared after. */
    public static void b(q_2 presenter, long delayMs) {
        presenter.adView = null;
        presenter.clearedAfterMs = delayMs;
    }
}
