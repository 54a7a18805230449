// Stand-in for the AppHarbr ad-quality SDK (com.appharbr.sdk), which is not served here. Only the
// members the app calls. Nothing is screened, so no ad is ever reported blocked.
package com.appharbr.sdk.engine;

/** Why an ad was blocked. */
public enum AdBlockReason {
    NONE
}
