// Stand-in for the ReklamUp AdMob custom events, which are not served here. The app only uses the
// class as the key of its request extras; the network never fills (no fill).
package com.reklamup.ads.admob;

/** The ReklamUp banner custom event of AdMob mediation. */
public class AdmobCustomEventBanner {
}
