// Stand-in for the Amazon APS SDK (com.amazon.aps), which is not served here. Only the members the
// app calls; APS never shows an ad here (no fill).
package com.amazon.aps.ads.util.adview;

import android.content.Context;
import android.webkit.WebView;

/** The web view an APS creative runs in. */
public class ApsAdViewImpl extends WebView {
    public ApsAdViewImpl(Context context) {
        super(context);
    }

    /** Runs a script of the SDK in the creative. */
    public static void f(ApsAdViewImpl view, String script) {
        view.evaluateJavascript(script, null);
    }
}
