// Stand-in for the Vungle SDK and its AdMob adapter (com.vungle), which are not served here. Only
// the members the app calls; Vungle never fills a request here (no fill).
package com.vungle.ads;

/** Why a Vungle request or show failed. */
public class VungleError extends Exception {
    public static final int NO_SERVE = 10001;

    private final int code;

    public VungleError(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public String getErrorMessage() {
        return getMessage();
    }
}
