/*
 * Creates and caches the process-wide GeoTruthApi runtime. getRuntime returns
 * GeoTruthManager.runtime and builds it on the first call through createRuntime, which reads and
 * parses the gt_config string resource. A parsed config yields a GeoTruthManager. A blank or
 * unparsable config yields a GtRuntimeProvider, whose callbacks return Unit at once and do no
 * work.
 */
package app.zalretix;

import android.content.Context;
import android.location.Location;
import android.util.Log;

import com.google.common.util.concurrent.d_2;

import config.ConfigParser;
import kotlin.coroutines.Continuation;
import de.geo.truth.components.room.GtDatabase;
import jobs.Coroutines;
import kotlinx.coroutines.Job;
import runtime.Result;
import kotlin.Unit;
import text.StringChecker;

public final class GtRuntimeProvider implements GeoTruthApi {
    public static volatile GtDatabase database;

    public static final Object lock = new Object();

    public static final GtRuntimeProvider INSTANCE = new GtRuntimeProvider();

    public GtRuntimeProvider() {
    }

    public GtRuntimeProvider(String reason) {
        System.currentTimeMillis();
    }

    /**
     * The method is synchronized on this instance, so callers that share INSTANCE cannot both see
     * null and build two runtimes.
     */
    public synchronized GeoTruthApi getRuntime(Context applicationContext) {
        GeoTruthApi instance = GeoTruthManager.runtime;
        if (instance == null) {
            instance = createRuntime(applicationContext);
            GeoTruthManager.runtime = instance;
        }
        return instance;
    }

    public static GeoTruthApi createRuntime(Context context) {
        String configBlob = context.getString(R.string.gt_config);
        if (StringChecker.isBlank(configBlob)) {
            return new GtRuntimeProvider("gt_config was not specified");
        }
        else {
            Object o;
            try {
                o = ConfigParser.parse(configBlob);
            } catch (Throwable throwable) {
                // d_2.g turns a parse failure into a value, so success and failure both reach the
                // single exceptionOrNull check below.
                o = d_2.g(throwable);
            }

            Throwable throwable2 = Result.exceptionOrNull(o);
            if (throwable2 == null) {
                GeoTruthConfig config = (GeoTruthConfig) o;
                // The application context is passed, so the cached runtime holds no Activity or
                // other short-lived context.
                return new GeoTruthManager(context.getApplicationContext(), config);
            } else {
                Log.e("geo-truth", "config blob could not be created", throwable2);
                return new GtRuntimeProvider("config blob could not be created");
            }
        }
    }

    /** The device's RSA public key (X.509) from its Base64 form in the configuration. */
    public byte[] getDeviceKey(String device) {
        // Decodes with NO_WRAP, so "AAEC" gives the bytes 0, 1 and 2; malformed Base64 throws
        // IllegalArgumentException.
        return android.util.Base64.decode(device, android.util.Base64.NO_WRAP);
    }

    /** Base64 without line breaks, as the request headers carry it. */
    public String encode(byte[] bytes) {
        return android.util.Base64.encodeToString(bytes, android.util.Base64.NO_WRAP);
    }

    @Override
    public Object onStart(Continuation continuation) {
        // Returns Unit directly, so the caller's coroutine continues without suspending.
        return Unit.INSTANCE;
    }

    @Override
    public Object onLocation(Location location, Continuation continuation) {
        return Unit.INSTANCE;
    }

    @Override
    public Object onWork(WorkerContinuation workerContinuation) {
        return Unit.INSTANCE;
    }

    @Override
    public Job getJobHandle() {
        // Makes a new job on every call and keeps none of them.
        return Coroutines.newJob();
    }

    @Override
    public void onStop() {

    }

}
