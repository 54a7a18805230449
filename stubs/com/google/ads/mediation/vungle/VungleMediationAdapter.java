// Stand-in for Google Mobile Ads' Vungle mediation adapter (com.google.ads.mediation.vungle), which
// is not served here. Only the members the app calls; Vungle never fills a request here (no fill).
package com.google.ads.mediation.vungle;

import com.google.android.gms.ads.AdError;
import com.vungle.ads.VungleError;

/** Vungle mediation helpers. */
public class VungleMediationAdapter {
    public static final String TAG = "VungleMediationAdapter";

    public static final String VUNGLE_SDK_ERROR_DOMAIN = "com.vungle.ads";

    /** The mediation error for a Vungle error: its code and message, in Vungle's error domain. */
    public static AdError getAdError(VungleError error) {
        return new AdError(error.getCode(), error.getErrorMessage(), VUNGLE_SDK_ERROR_DOMAIN);
    }
}
