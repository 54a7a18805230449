// Stand-in for the HyBid SDK (net.pubnative.lite.sdk), which is not served here. Only the members
// the app calls; HyBid never loads an ad here (no fill).
package net.pubnative.lite.sdk.api;

import net.pubnative.lite.sdk.models.AdRequest;

/** Sends ad requests; none is ever filled here. */
public class RequestManager {
    /** Told how a request ended. */
    public interface RequestListener {
        void onRequestFail(Throwable error);
    }

    private RequestListener listener;

    public void setRequestListener(RequestListener listener) {
        this.listener = listener;
    }

    /** A created request is answered with no fill. */
    public static void a(RequestManager manager, AdRequest request) {
        if (manager.listener != null) {
            manager.listener.onRequestFail(new Exception("HyBid - No fill for zone " + request.zoneId));
        }
    }
}
