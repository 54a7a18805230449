// Stand-in for the ad4game AdMob adapter, which is not served here. The app only uses the class as
// the key of its request extras; the network never fills (no fill).
package com.ad4game.admobadapter;

/** The ad4game custom event of AdMob mediation. */
public class AdmobCustomEventManager {
}
