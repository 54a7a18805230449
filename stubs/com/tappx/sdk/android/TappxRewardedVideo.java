// Stand-in for the Tappx SDK (com.tappx.sdk), which is not served here. Only the members the app
// calls. Tappx never fills a request here (no fill).
package com.tappx.sdk.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** A Tappx rewarded video: a load answers NO_FILL on the main thread. */
public class TappxRewardedVideo {
    private final Context context;
    private TappxRewardedVideoListener listener;
    private boolean destroyed;

    public TappxRewardedVideo(Context context, String appKey) {
        this.context = context;
    }

    public void setListener(TappxRewardedVideoListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!destroyed && listener != null) {
                listener.onRewardedVideoLoadFailed(this, TappxAdError.NO_FILL);
            }
        });
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
