// Stand-in for the Amazon APS SDK (com.amazon.device.ads), which is not served here. Only the
// members the app calls. No bid is ever won, so the extras name the slot and carry no bid (no fill).
package com.amazon.device.ads;

import android.os.Bundle;

/** Builds the AdMob request extras for an APS slot. */
public final class DTBAdUtil {
    private DTBAdUtil() {
    }

    public static Bundle createAdMobBannerRequestBundle(String slotUuid) {
        return slotBundle(slotUuid);
    }

    public static Bundle createAdMobInterstitialRequestBundle(String slotUuid) {
        return slotBundle(slotUuid);
    }

    private static Bundle slotBundle(String slotUuid) {
        Bundle bundle = new Bundle();
        bundle.putString("amazon_custom_event_slot_uuid", slotUuid);
        return bundle;
    }
}
