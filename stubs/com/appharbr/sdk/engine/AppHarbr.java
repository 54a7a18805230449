// Stand-in for the AppHarbr ad-quality SDK (com.appharbr.sdk), which is not served here. Only the
// members the app calls. Nothing is screened, so no ad is ever reported blocked.
package com.appharbr.sdk.engine;

import com.appharbr.sdk.engine.listeners.AHListener;
import com.appharbr.sdk.engine.mediators.admob.interstitial.AHAdMobInterstitialAd;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/** Registers banner views for screening; every ad passes. */
public final class AppHarbr {
    private static final Map<Object, AHListener> BANNERS = Collections.synchronizedMap(new WeakHashMap<>());

    private AppHarbr() {
    }

    public static void addBannerView(AdSdk adSdk, Object bannerView, AHListener listener) {
        BANNERS.put(bannerView, listener);
    }

    public static void removeBannerView(Object bannerView) {
        BANNERS.remove(bannerView);
    }

    public static AdResult getInterstitialResult(AHAdMobInterstitialAd ad) {
        return new AdResult(AdStateResult.VERIFIED, new AdBlockReason[0]);
    }
}
