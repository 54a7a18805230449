// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), which is not served here.
// Only the members the app calls. Requests fill with a plain placeholder ad through the listeners
// the code registers; nothing is fetched from a network.
package com.google.android.gms.ads;

import android.os.Bundle;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** An ad request: network extras keyed by the adapter class they are meant for. */
public class AdRequest {
    public static final int ERROR_CODE_INTERNAL_ERROR = 0;
    public static final int ERROR_CODE_INVALID_REQUEST = 1;

    private final Map<String, Bundle> networkExtras;
    private final String requestAgent;

    protected AdRequest(Builder builder) {
        networkExtras = Collections.unmodifiableMap(new HashMap<>(builder.networkExtras));
        requestAgent = builder.requestAgent;
    }

    public String getRequestAgent() {
        return requestAgent;
    }

    /** The extras added for the adapter class, or null when none were. */
    public Bundle getNetworkExtrasBundle(Class<?> adapterClass) {
        return networkExtras.get(adapterClass.getName());
    }

    public static class Builder {
        private final Map<String, Bundle> networkExtras = new HashMap<>();
        private String requestAgent;

        public Builder setRequestAgent(String requestAgent) {
            this.requestAgent = requestAgent;
            return this;
        }

        /** Extras for the same adapter class are merged, later keys winning. */
        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle extras) {
            Bundle existing = networkExtras.get(adapterClass.getName());
            if (existing == null) {
                existing = new Bundle();
                networkExtras.put(adapterClass.getName(), existing);
            }
            existing.putAll(extras);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
