// Stand-in for the PremiumAds AdMob adapter, which is not served here. The app only uses the class
// as the key of its request extras; the network never fills (no fill).
package net.premiumads.sdk.admob;

/** The PremiumAds banner custom event of AdMob mediation. */
public class PremiumBannerAd {
}
