// Stand-in for the HyBid SDK (net.pubnative.lite.sdk), which is not served here. Only the members
// the app calls; HyBid never loads an ad here (no fill).
package net.pubnative.lite.sdk.api;

/** Client of the SDK configuration API. */
public final class SDKConfigAPiClient {
    private SDKConfigAPiClient() {
    }

    /** Told the fetched "atom" setting. */
    public interface AtomConfigListener {
        void onAtomValueFetched(Boolean isEnabled);
    }
}
