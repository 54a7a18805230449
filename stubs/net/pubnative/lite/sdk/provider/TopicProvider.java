// Stand-in for the HyBid SDK (net.pubnative.lite.sdk), which is not served here. Only the members
// the app calls; HyBid never loads an ad here (no fill).
package net.pubnative.lite.sdk.provider;

import java.util.List;

/** Reads the user's ad topics. */
public class TopicProvider {
    /** Told the topics read. */
    public interface Callback {
        void onResult(List<?> topics);
    }
}
