/*
 * Declares location client operations, each returning a Task: last and current location, updates
 * by PendingIntent or by callback adapter, and removal by PendingIntent or by callback.
 * NullFusedLocationApi implements it by completing every call with null.
 */
package app.zalretix;

import app.util2.LocationCallbackAdapter;

import android.app.PendingIntent;
import android.os.Looper;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.tasks.CancellationToken;
import com.google.android.gms.tasks.Task;

public interface FusedLocationApi {

    Task getLastLocation();

    Task getCurrentLocation(int priority, CancellationToken cancellationToken);

    Task requestLocationUpdatesIntent(LocationRequestParams request, PendingIntent pendingIntent);

    Task requestLocationUpdates2(LocationRequestParams request, LocationCallbackAdapter locationCallbackAdapter, Looper looper);

    Task removeLocationUpdates(PendingIntent pendingIntent);

    Task removeLocationUpdates(LocationCallback locationCallback);
}
