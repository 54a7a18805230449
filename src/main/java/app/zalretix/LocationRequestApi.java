package app.zalretix;

import android.app.PendingIntent;

import frames.ContinuationImpl;
import jobs.LocationTask;

/**
 * Only waitForLocation takes a continuation. The pending-intent calls return a LocationTask
 * directly.
 */
public interface LocationRequestApi {
    Object waitForLocation(long intervalMs, int maxUpdates, long expireAt, ContinuationImpl continuation);
    LocationTask requestPendingIntent(LocationRequestParams params, PendingIntent pendingIntent, boolean includeLast);
    LocationTask cancelPendingIntent(PendingIntent pendingIntent);
}
