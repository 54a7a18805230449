// Stand-in for the HyBid SDK (net.pubnative.lite.sdk), which is not served here. Only the members
// the app calls; HyBid never loads an ad here (no fill).
package net.pubnative.lite.sdk.db;

/** Told when the SDK database was reset. */
public interface OnDatabaseResetListener {
    void onDatabaseReset();
}
