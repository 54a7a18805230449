// Stand-in for the Criteo publisher SDK (com.criteo.publisher), which is not served here. Only the
// members the app calls; no Criteo ad is ever loaded (no fill).
package com.criteo.publisher.advancednative;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/** Builds the view of a native ad and fills it with an ad's content. */
public interface CriteoNativeRenderer {
    View createNativeView(Context context, ViewGroup parent);

    void renderNativeView(RendererHelper helper, View nativeView, CriteoNativeAd nativeAd);
}
