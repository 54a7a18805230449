// Stand-in for the Amazon APS AdMob adapter, which is not served here. The app only uses the class
// as the key of its request extras; Amazon never bids here (no fill).
package com.amazon.admob_adapter;

/** The APS custom event of AdMob mediation. */
public class APSAdMobCustomEvent {
}
