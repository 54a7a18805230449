package app.zalretix

import android.app.PendingIntent
import android.location.Location
import android.location.LocationManager
import android.os.Build
import android.os.CancellationSignal
import app.geo.LocationFreshness
import app.init.LazyInitializer
import app.platform.LocationPlatform
import app.tasks.ProtocolResolver
import com.google.android.gms.location.Priority
import com.google.android.gms.tasks.CancellationTokenSource
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.withTimeoutOrNull
import java.util.concurrent.ExecutorService
import jobs.CancellableJob

/**
 * Location access through the [client], with the platform LocationManager held by [platform] as
 * the other source. The most recent location seen is kept in [lastLocation].
 */
class LocationRepository(
    val client: FusedLocationApi,
    val platform: LocationPlatform,
) : LocationRequestApi {

    @Volatile
    var lastLocation: Location? = null

    // True when the client is the no-op implementation; requests then go to the platform
    // LocationManager.
    val lacksFusedClient = client is NullFusedLocationApi

    val exceptionFilter = lazy(FactorySupplier.exceptionFilterFactory)

    val looper = lazy(LazyInitializer(this, 15))

    /** Create ONE Executor for use wherever needed in this Api. */
    val executor = lazy(FactorySupplier.executorSupplier)

    /**
     * Current location from the platform provider matching [priority], or null if no provider
     * is available.
     */
    suspend fun getCurrentLocationAsync(priority: Int): Location? {
        // With no matching provider, no request is made at all.
        val provider = providerFor(priority) ?: return null

        val pending = CancellableJob<Location>()

        val cancellationSignal =
            CancellationSignal().apply {
                // When no LocationManager exists below, the signal is cancelled, which runs this
                // listener with pending.
                setOnCancelListener(ContinuationCancelListener(pending))
            }

        // This getCurrentLocation overload, with an executor and a consumer, needs API 30.
        if (Build.VERSION.SDK_INT >= 30) {
            val exe = executor.value as ExecutorService
            val consumer = ConsumerAdapter(pending, 0)
            val locMgr = platform.locationManager as LocationManager?
            if (locMgr == null) cancellationSignal.cancel()
            else locMgr.getCurrentLocation(provider, cancellationSignal, exe, consumer as java.util.function.Consumer<Location>)
        } else {
            // Below R the location comes from a flow over the provider
            val cachedLocation = callbackFlow(ProviderLocationProducer(this, provider)).firstOrNull()
            // firstOrNull gives null if the flow ends without emitting.
            pending.complete(cachedLocation)
        }

        // Suspends until one of the branches above completes pending.
        val result = pending.await()
        // In order to keep our cache fresh, make sure to store this value in our cache once we
        // receive one
        updateLastLocation(result?.let { listOf(it) } ?: emptyList())

        return result
    }

    /** Picks the first available platform provider for a location request priority. */
    fun providerFor(priority: Int): String? =
            when (priority) {
                // Providers are tried in order, and the first one available wins. For example,
                // with only network and passive present, high accuracy gets the network provider.
                Priority.PRIORITY_HIGH_ACCURACY ->
                        when {
                            platform.hasProvider(LocationManager.FUSED_PROVIDER) ->
                                    LocationManager.FUSED_PROVIDER
                            platform.hasProvider(LocationManager.GPS_PROVIDER) ->
                                    LocationManager.GPS_PROVIDER
                            platform.hasProvider(LocationManager.NETWORK_PROVIDER) ->
                                    LocationManager.NETWORK_PROVIDER
                            platform.hasProvider(LocationManager.PASSIVE_PROVIDER) ->
                                    LocationManager.PASSIVE_PROVIDER
                            else -> null
                        }

                // Balanced and low-power priorities never use the GPS or fused providers.
                Priority.PRIORITY_BALANCED_POWER_ACCURACY,
                Priority.PRIORITY_LOW_POWER ->
                        when {
                            platform.hasProvider(LocationManager.NETWORK_PROVIDER) ->
                                    LocationManager.NETWORK_PROVIDER
                            platform.hasProvider(LocationManager.PASSIVE_PROVIDER) ->
                                    LocationManager.PASSIVE_PROVIDER
                            else -> null
                        }

                Priority.PRIORITY_PASSIVE ->
                        if (platform.hasProvider(LocationManager.PASSIVE_PROVIDER)) {
                            LocationManager.PASSIVE_PROVIDER
                        } else null

                else -> null
            }

    /**
     * No-op when there is no provider, the provider name is blank, or the LocationManager is null.
     */
    fun requestUpdatesInternal(
        request: LocationRequestParams,
        pendingIntent: PendingIntent,
    ) {
        (providerFor(request.priority))?.let { provider ->
            if (provider.isBlank()) return@let

            (platform.locationManager as LocationManager?)?.requestLocationUpdates(
                provider,
                request.minIntervalMillis,
                request.minDistanceMeters,
                pendingIntent,
            )
        }
    }

    /**
     * Failures while removing platform updates are swallowed. The returned Deferred always tracks
     * the client removal.
     */
    override fun cancelPendingIntent(intent: PendingIntent): Deferred<*> =
        runCatching {
            (platform.locationManager as LocationManager?)?.removeUpdates(intent)
        }.let { ProtocolResolver.toDeferred(client.removeLocationUpdates(intent)) }

    override fun requestPendingIntent(
        request: LocationRequestParams,
        intent: PendingIntent,
        requestPlatformUpdates: Boolean,
    ): Deferred<*> =
        if (lacksFusedClient) {
            requestUpdatesInternal(request, intent)
            CompletableDeferred(Unit)
        } else {
            // Platform updates are added here only when requestPlatformUpdates is true.
            if (requestPlatformUpdates) requestUpdatesInternal(request, intent)
            ProtocolResolver.toDeferred(client.requestLocationUpdatesIntent(request, intent))
        }

    /**
     * Returns null if the fetch does not finish within timeoutMillis.
     */
    override suspend fun fetchLocation(maxAge: Long, priority: Int, timeoutMillis: Long): Location? =
        withTimeoutOrNull(timeoutMillis, LocationFetchBlock(this, maxAge, priority))

    suspend fun getCurrentLocationCompat(priority: Int, maxAge: Long?): Location? {
        if (lacksFusedClient) return null
        // Build.VERSION_CODES.S is API 31.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            try {
                val source = CancellationTokenSource()
                ProtocolResolver.awaitCancellable(
                    client.getCurrentLocation(priority, source.token),
                    source::cancel,
                )
            } catch (e: SecurityException) {
                null
            }
        } else {
            // Below S a single-update request is used instead
            val request =
                LocationRequestParams(
                    0L,
                    0.0f,
                    priority,
                    0L,
                    1,
                    maxAge,
                )

            val updates =
                if (lacksFusedClient) emptyFlow<List<Location>>()
                else callbackFlow(LocationRequestCoroutine(this@LocationRepository, request))

            // Takes the first batch emitted and picks its newest location. The result is null if
            // no batch arrives or the batch is empty.
            updates.firstOrNull()
                    ?.maxByOrNull { it.time }
        }
    }

    /**
     * Current location from the platform or the [client], depending on [lacksFusedClient]; the
     * result is also stored as [lastLocation] if it is newer.
     */
    suspend fun getLocation(priority: Int, maxAge: Long?): Location? {
        return (if (lacksFusedClient) {
            getCurrentLocationAsync(priority)
        } else {
            getCurrentLocationCompat(priority, maxAge)
        }).apply {
            // Storing the result here is harmless even if it was already stored, because
            // updateLastLocation replaces only with a strictly newer time.
            updateLastLocation(if (this == null) emptyList() else listOf(this))
        }
    }

    /**
     * Get the last recent Location available from the cache, the platform providers or the
     * [client], as long as it is not older than [maxAge].
     */
    suspend fun getLastLocationSafe(maxAge: Long): Location? {
        // First check the cached value.
        lastLocation?.let { LocationFreshness.takeIfFresh(it, maxAge)?.let { return it } }

        // The fused provider is skipped here; only the other platform providers are read.
        val all = runCatching {
                    (platform.locationManager as LocationManager?)
                            ?.allProviders
                            .orEmpty()
                            .minus(LocationManager.FUSED_PROVIDER)
                            .distinct()
                            .mapNotNull {
                                // A failing provider is skipped, so it cannot hide the results
                                // from the other providers.
                                runCatching {
                                    (platform.locationManager as LocationManager?)
                                            ?.getLastKnownLocation(it)
                                }.getOrNull()
                            }
                }
                .getOrNull()
                .orEmpty()

        // try to check in all the providers the last Location
        all.maxByOrNull { it.time }
                ?.let { LocationFreshness.takeIfFresh(it, maxAge) }
                ?.let {
                    updateLastLocation(listOf(it))
                    return it
                }

        // The client is the last resort, and its result is still dropped when older than maxAge.
        return ProtocolResolver.awaitResult(client.getLastLocation(), maxAge, LocationRequestApi.awaitFallback)
                ?.let { LocationFreshness.takeIfFresh(it, maxAge) }
                .also { loc -> updateLastLocation(if (loc == null) emptyList() else listOf(loc)) }
    }

    fun updateLastLocation(result: List<Location>) {
        // An empty list leaves lastLocation unchanged.
        val lastContender = result.maxByOrNull { it.time } ?: return
        // Always choose whichever one has a greater timestamp.
        if (lastLocation?.let { lastContender.time > it.time } != false) {
            // A null cache always accepts the contender. An equal timestamp keeps the existing
            // entry.
            lastLocation = lastContender
        }
    }
}
