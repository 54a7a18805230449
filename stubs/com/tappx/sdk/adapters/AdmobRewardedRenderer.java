// Stand-in for the Tappx SDK (com.tappx.sdk), which is not served here. Only the members the app
// calls. Tappx never fills a request here (no fill).
package com.tappx.sdk.adapters;

import android.content.Context;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.mediation.MediationRewardedAd;
import com.tappx.sdk.android.TappxAdError;
import com.tappx.sdk.android.TappxRewardedVideo;

/** Renders a Tappx rewarded video as an AdMob mediated rewarded ad. */
public class AdmobRewardedRenderer implements MediationRewardedAd {
    public static final String ERROR_DOMAIN = "com.tappx.mediation.google";

    private TappxRewardedVideo currentAd;

    public void setCurrentAd(TappxRewardedVideo ad) {
        currentAd = ad;
    }

    /** Maps a Tappx error to the AdMob error the mediation reports. */
    public AdError getError(TappxAdError error) {
        if (error == null) {
            return new AdError(0, "Internal error", ERROR_DOMAIN);
        }
        switch (error) {
            case NO_FILL:
                return new AdError(3, "No fill", ERROR_DOMAIN);
            case NETWORK_ERROR:
            case NO_CONNECTION:
                return new AdError(2, "Network error", ERROR_DOMAIN);
            case DEVELOPER_ERROR:
                return new AdError(1, "Invalid request", ERROR_DOMAIN);
            default:
                return new AdError(0, "Internal error", ERROR_DOMAIN);
        }
    }

    public void checkDestroyCurrentAd() {
        if (currentAd != null) {
            currentAd.destroy();
            currentAd = null;
        }
    }

    @Override
    public void showAd(Context context) {
        // Nothing was ever loaded (no fill), so there is nothing to show.
    }
}
