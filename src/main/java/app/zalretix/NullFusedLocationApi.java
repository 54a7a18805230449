/*
 * Implements FusedLocationApi with no location client behind it. Each method ignores its arguments
 * and returns a Task already completed with null, so code that awaits it resumes at once and gets
 * null.
 */
package app.zalretix;

import app.util2.LocationCallbackAdapter;

import android.app.PendingIntent;
import android.os.Looper;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.tasks.CancellationToken;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class NullFusedLocationApi implements FusedLocationApi {
    @Override
    public final Task getLastLocation() {
        // A null result here matches a client that has no known location.
        return Tasks.forResult(null);
    }

    @Override
    public final Task getCurrentLocation(final int n, final CancellationToken cancellationToken) {
        // The CancellationToken is never checked, because the task is complete before it could be
        // cancelled.
        return Tasks.forResult(null);
    }

    @Override
    public final Task requestLocationUpdatesIntent(final LocationRequestParams LocationRequestParams, final PendingIntent pendingIntent) {
        return Tasks.forResult(null);
    }

    @Override
    public final Task requestLocationUpdates2(final LocationRequestParams LocationRequestParams, final LocationCallbackAdapter locationCallback, final Looper looper) {
        return Tasks.forResult(null);
    }

    @Override
    public final Task removeLocationUpdates(final PendingIntent pendingIntent) {
        // Removal reports success even though nothing was registered, so a caller's cleanup sees
        // success.
        return Tasks.forResult(null);
    }

    @Override
    public final Task removeLocationUpdates(final LocationCallback locationCallback) {
        return Tasks.forResult(null);
    }
}
