// Stand-in for the Criteo publisher SDK (com.criteo.publisher), which is not served here. Only the
// members the app calls; no Criteo ad is ever loaded (no fill).
package com.criteo.publisher.advancednative;

/** A native ad's content: product image and advertiser logo. */
public class CriteoNativeAd {
    private final CriteoMedia productMedia;
    private final CriteoMedia advertiserLogoMedia;

    public CriteoNativeAd(CriteoMedia productMedia, CriteoMedia advertiserLogoMedia) {
        this.productMedia = productMedia;
        this.advertiserLogoMedia = advertiserLogoMedia;
    }

    public CriteoMedia getProductMedia() {
        return productMedia;
    }

    public CriteoMedia getAdvertiserLogoMedia() {
        return advertiserLogoMedia;
    }
}
