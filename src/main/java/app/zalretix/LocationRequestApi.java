package app.zalretix;

import android.app.PendingIntent;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.Deferred;

/**
 * Only fetchLocation takes a continuation. The pending-intent calls return a LocationTask
 * directly.
 */
public interface LocationRequestApi {
    /** Answer used when the client gives no last location in time: no location. */
    kotlin.jvm.functions.Function0<Object> awaitFallback = () -> null;

    Object fetchLocation(long intervalMs, int maxUpdates, long expireAt, Continuation continuation);
    Deferred requestPendingIntent(LocationRequestParams params, PendingIntent pendingIntent, boolean includeLast);
    Deferred cancelPendingIntent(PendingIntent pendingIntent);
}
