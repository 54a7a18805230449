package app.zalretix;

import android.location.Location;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.Job;

/**
 * The location SDK's runtime as the app and the SDK's components see it. The Object-returning
 * methods are suspend functions: they answer a result or COROUTINE_SUSPENDED.
 */
public interface GeoTruthApi {
    Object onStart(Continuation continuation);

    Object onLocation(Location location, Continuation continuation);

    Object onWork(WorkerContinuation continuation);

    Job getJobHandle();

    void onStop();
}
