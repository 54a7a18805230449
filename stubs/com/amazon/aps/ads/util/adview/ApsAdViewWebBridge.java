// Stand-in for the Amazon APS SDK (com.amazon.aps), which is not served here. Only the members the
// app calls; APS never shows an ad here (no fill).
package com.amazon.aps.ads.util.adview;

import android.view.View;
import org.json.JSONException;
import org.json.JSONObject;

/** Carries the creative's messages to its view; a "close" command hides the ad. */
public class ApsAdViewWebBridge {
    private final ApsAdViewImpl adView;

    public ApsAdViewWebBridge(ApsAdViewImpl adView) {
        this.adView = adView;
    }

    /** Handles one message, a JSON object with a "command". */
    public static void a(ApsAdViewWebBridge bridge, String message) {
        String command;
        try {
            command = new JSONObject(message).optString("command");
        } catch (JSONException e) {
            return;
        }
        if ("close".equals(command)) {
            bridge.adView.setVisibility(View.GONE);
        }
    }
}
