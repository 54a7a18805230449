// Stand-in for the AppHarbr ad-quality SDK (com.appharbr.sdk), which is not served here. Only the
// members the app calls. Nothing is screened, so no ad is ever reported blocked.
package com.appharbr.sdk.engine;

/** The verdict on an ad. */
public enum AdStateResult {
    UNKNOWN,
    VERIFIED,
    BLOCKED
}
