// Stand-in for the current InMobi SDK API (com.inmobi), which is not served here (the served
// inmobi-ads 7.2.7 is far older; this class takes the place of its namesake). Only the members the
// app calls; InMobi never fills a request here (no fill).
package com.inmobi.sdk;

/** Told when SDK start-up ended; the error is null on success. */
public interface SdkInitializationListener {
    void onInitializationComplete(Error error);
}
