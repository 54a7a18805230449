// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), which is not served here.
// Only the members the app calls. Requests fill with a plain placeholder ad through the listeners
// the code registers; nothing is fetched from a network.
package com.google.android.gms.ads.mediation;

import android.content.Context;

/** A rewarded ad loaded by a mediation adapter. */
public interface MediationRewardedAd {
    void showAd(Context context);
}
