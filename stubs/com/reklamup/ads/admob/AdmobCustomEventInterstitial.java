// Stand-in for the ReklamUp AdMob custom events, which are not served here. Only the members the
// app calls; the network never fills (no fill).
package com.reklamup.ads.admob;

import android.util.Log;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.mediation.MediationInterstitialAdCallback;

/** The ReklamUp interstitial custom event: its mediation callback (g) and loaded ad (f). */
public class AdmobCustomEventInterstitial {
    public MediationInterstitialAdCallback g;
    public InterstitialAd f;

    /** Logs an event of the custom event. */
    public static void a(String message) {
        Log.d("ReklamUpInterstitial", message);
    }
}
