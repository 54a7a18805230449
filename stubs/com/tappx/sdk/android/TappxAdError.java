// Stand-in for the Tappx SDK (com.tappx.sdk), which is not served here. Only the members the app
// calls. Tappx never fills a request here (no fill).
package com.tappx.sdk.android;

/** Why a Tappx request failed. */
public enum TappxAdError {
    DEVELOPER_ERROR,
    NO_FILL,
    NETWORK_ERROR,
    INTERNAL_ERROR,
    SERVER_ERROR,
    NO_CONNECTION
}
