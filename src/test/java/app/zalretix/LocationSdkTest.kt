/*
 * Tests the location components against Robolectric's LocationManager shadow: LocationRepository
 * choosing last known and current fixes, LocationFetcher, ThrottleGate over GeoTruthPrefs, and the
 * receiver, worker and runtime provider that go through GeoTruthManager.runtime. `fix` builds a
 * location of a given age, so the freshness limits can be exercised. Two pieces of static state
 * outlive a single test. Tests that set the runtime reset it to null in finally, and setup clears
 * LocationFetcher's shared field.
 */
package app.zalretix

import android.content.Context
import android.location.Location
import android.location.LocationManager
import app.platform.LocationPlatform
import com.google.android.gms.location.Priority
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LocationSdkTest {
    private val context = RuntimeEnvironment.getApplication()
    private val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    /**
     * The repository gets NullFusedLocationApi and a LocationPlatform; the tests feed fixes only
     * through the LocationManager shadow.
     */
    private val repository = LocationRepository(NullFusedLocationApi(), LocationPlatform(context))

    @Before
    fun forgetSharedRepository() {
        // LocationFetcher keeps one repository per process; an earlier test's one reads another context.
        geo.LocationFetcher::class.java.getDeclaredField("shared").apply { isAccessible = true }.set(null, null)
    }

    /**
     * The fix time is now minus ageMillis, and the latitude marks which fix came back.
     */
    private fun fix(provider: String, ageMillis: Long, lat: Double = 52.5) = Location(provider).apply {
        latitude = lat
        longitude = 13.4
        time = System.currentTimeMillis() - ageMillis
    }

    @Test
    fun lastLocationIsNewestFreshProviderFix() = runBlocking {
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(LocationManager.GPS_PROVIDER, 5_000L, 1.0))
        shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix(LocationManager.NETWORK_PROVIDER, 1_000L, 2.0))

        // Both fixes are within the 60 000 ms limit; the network fix at 1 s is newer than GPS at 5
        // s, so latitude 2.0 is returned and cached as lastLocation.
        val found = repository.fetchLocation(60_000L, Priority.PRIORITY_BALANCED_POWER_ACCURACY, 5_000L)

        assertEquals(2.0, found!!.latitude, 0.0)
        assertSame(found, repository.lastLocation)
    }

    @Test
    fun staleFixesGiveNoLastLocation() = runBlocking {
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(LocationManager.GPS_PROVIDER, 600_000L))

        // A fix 600 000 ms old is past the 60 000 ms limit, so there is no last location.
        assertNull(repository.getLastLocationSafe(60_000L))
    }

    @Test
    fun currentLocationComesFromProviderOfPriority() = runBlocking {
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true)
        // getLocation waits for a fix, so it runs on another dispatcher while this thread waits
        // for the request and then supplies one.
        val pending = async(Dispatchers.Default) {
            repository.getLocation(Priority.PRIORITY_LOW_POWER, null)
        }
        // Waits until the network provider, chosen for low-power priority, has a request
        // registered; isCompleted ends the loop if getLocation returns early.
        while (shadowOf(manager).getLocationRequests(LocationManager.NETWORK_PROVIDER).isEmpty() && !pending.isCompleted) {
            Thread.sleep(10)
        }
        shadowOf(manager).simulateLocation(LocationManager.NETWORK_PROVIDER, fix(LocationManager.NETWORK_PROVIDER, 0L, 3.0))

        assertEquals(3.0, pending.await()!!.latitude, 0.0)
        assertEquals(3.0, repository.lastLocation!!.latitude, 0.0)
    }

    @Test
    fun nearMeLocationIsKnownFixWithinMaxAge() = runBlocking {
        // Two minutes old against a ten-minute maximum age, so the known fix is accepted and
        // turned into a GeoLocation of its coordinates.
        shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix(LocationManager.NETWORK_PROVIDER, 120_000L, 48.1))

        val location = geo.LocationFetcher(context).getCurrentLocation(600_000L).getOrThrow()

        assertEquals(geo.GeoLocation(48.1, 13.4), location)
    }

    @Test
    fun pendingIntentRequestCompletes() {
        val intent = android.app.PendingIntent.getBroadcast(context, 0, android.content.Intent("fixes"), android.app.PendingIntent.FLAG_IMMUTABLE)

        // With a PendingIntent, the request returns a job that is already completed when the call
        // returns.
        assertTrue(repository.requestPendingIntent(GeoTruthManager.UPDATES_REQUEST, intent, true).isCompleted)
    }

    @Test
    fun throttleKindIsDueOnlyAfterItsWindow() {
        val prefs = GeoTruthPrefs(context.getSharedPreferences("de-prefs-filename", Context.MODE_PRIVATE))
        val now = System.currentTimeMillis()
        val settings = GeoTruthSettings(now, 3_600_000L, 60_000L, 600_000L, 86_400_000L)
        val gate = ThrottleGate(settings, prefs)

        // Before anything is saved, the gate reports the settings as stale and SHORT_WINDOW as
        // due.
        assertTrue(gate.isStale())
        assertTrue(gate.isDue(ThrottleKind.SHORT_WINDOW))
        // A send two minutes ago leaves SHORT_WINDOW due but MEDIUM_WINDOW not, so the short
        // window is under two minutes and the medium one is longer.
        prefs.markSent(ThrottleKind.SHORT_WINDOW, now - 120_000L)
        prefs.markSent(ThrottleKind.MEDIUM_WINDOW, now - 120_000L)
        // Once the settings are saved in the prefs, the gate no longer reports them as stale.
        prefs.saveSettings(settings)

        assertTrue(gate.isDue(ThrottleKind.SHORT_WINDOW))
        assertFalse(gate.isDue(ThrottleKind.MEDIUM_WINDOW))
        assertFalse(gate.isStale())
    }

    @Test
    fun receivedUpdateReachesRuntimeStore() = runBlocking {
        val manager = GeoTruthManager(context, GeoTruthConfig("geo.invalid", "key", "ZGV2aWNl"))
        // Installed statically so that the receiver and the worker below find this manager.
        GeoTruthManager.runtime = manager
        try {
            // Row count before the update, so exactly one new row per handled update can be
            // checked.
            val stored = de.geo.truth.components.room.GtDatabase.get(context).count()
            val intent = android.content.Intent().putExtra(LocationManager.KEY_LOCATION_CHANGED, fix(LocationManager.GPS_PROVIDER, 0L, 4.0))

            // The receiver reads the fix from the KEY_LOCATION_CHANGED extra, sets it as the
            // repository's last location and stores one row.
            de.geo.truth.components.receiver.UpdateReceiver().handleIntent(intent, ContextUpdateAction(context))

            assertEquals(4.0, manager.repository.lastLocation!!.latitude, 0.0)
            assertEquals(stored + 1, de.geo.truth.components.room.GtDatabase.get(context).count())
        } finally {
            GeoTruthManager.runtime = null
        }
    }

    @Test
    fun periodicWorkStoresFreshLocation() = runBlocking {
        val sdk = GeoTruthManager(context, GeoTruthConfig("geo.invalid", "key", "ZGV2aWNl"))
        GeoTruthManager.runtime = sdk
        try {
            shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix(LocationManager.NETWORK_PROVIDER, 1_000L, 5.0))
            val executor = java.util.concurrent.Executors.newSingleThreadExecutor()
            // WorkerParameters built by hand, with a single-thread executor and progress and
            // foreground updaters that complete at once, so the worker runs outside WorkManager.
            val params = androidx.work.WorkerParameters(
                java.util.UUID.randomUUID(), androidx.work.Data.EMPTY, emptyList(),
                androidx.work.WorkerParameters.RuntimeExtras(), 1, 0, executor,
                androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor(executor),
                androidx.work.WorkerFactory.getDefaultWorkerFactory(),
                { _, _, _ -> com.google.common.util.concurrent.Futures.immediateVoidFuture() },
                { _, _, _ -> com.google.common.util.concurrent.Futures.immediateVoidFuture() },
            )

            // doWork runs on this thread and puts the one-second-old network fix into the
            // runtime's repository.
            val result = de.geo.truth.components.work.GtWorker(context, params).doWork()

            assertEquals(androidx.work.ListenableWorker.Result.success(), result)
            assertEquals(5.0, sdk.repository.lastLocation!!.latitude, 0.0)
        } finally {
            GeoTruthManager.runtime = null
        }
    }

    @Test
    fun emptyConfigurationRunsNoOpRuntime() = runBlocking {
        // With no runtime set, the provider acts as its own no-op runtime, returns the same
        // instance on each call, and sendLocation returns Unit.
        GeoTruthManager.runtime = null
        val runtime = GtRuntimeProvider.INSTANCE.getRuntime(context)

        assertTrue(runtime is GtRuntimeProvider)
        assertSame(runtime, GtRuntimeProvider.INSTANCE.getRuntime(context))
        assertEquals(Unit, runtime.sendLocation(fix(LocationManager.GPS_PROVIDER, 0L)))
    }
}
