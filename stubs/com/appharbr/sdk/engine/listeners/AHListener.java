// Stand-in for the AppHarbr ad-quality SDK (com.appharbr.sdk), which is not served here. Only the
// members the app calls. Nothing is screened, so no ad is ever reported blocked.
package com.appharbr.sdk.engine.listeners;

import com.appharbr.sdk.engine.AdBlockReason;
import com.appharbr.sdk.engine.adformat.AdFormat;

/** Told when a screened ad is blocked. */
public interface AHListener {
    void onAdBlocked(Object view, String adUnitId, AdFormat format, AdBlockReason[] reasons);
}
