// Stand-in for the current InMobi SDK API (com.inmobi), which is not served here (the served
// inmobi-ads 7.2.7 is far older; this class takes the place of its namesake). Only the members the
// app calls; InMobi never fills a request here (no fill).
package com.inmobi.ads;

import android.content.Context;
import android.widget.FrameLayout;
import inmobicallbacks.BannerCallback;

/** A banner slot of the network. */
public class InMobiBanner extends FrameLayout {
    public InMobiBanner(Context context) {
        super(context);
    }

    /** Ends a load for the banner's host: no ad comes back. */
    public static void a(InMobiBanner banner, BannerCallback callback) {
        if (callback != null) {
            callback.onBannerLoadFinished(false);
        }
    }
}
