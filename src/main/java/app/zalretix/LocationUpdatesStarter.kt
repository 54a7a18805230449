/*
 * Streams one provider's platform location updates into a channel. A listener wraps a kind-0
 * forwarder and is registered on the owner's looper with zero minimum time and distance. The
 * listener is removed when the channel closes.
 */
package app.zalretix

import android.location.Location
import android.location.LocationManager
import android.os.Looper
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

class LocationUpdatesStarter(
    val owner: LocationRepository,
    val provider: String
) {
    val minTimeMillis = 0L
    val minDistance = 0f

    suspend fun start(channel: ProducerScope<Location>) {
        val forwarder = LocationCallbackForwarder(channel, 0)
        val locationListener = LocationListenerAdapter(forwarder)

        try {
            val looper = owner.looper.value as Looper
            (owner.platform.locationManager as LocationManager?)?.requestLocationUpdates(
                provider,
                minTimeMillis,
                minDistance,
                locationListener,
                looper
            )
        } catch (throwable: Throwable) {
            // If registration fails, the channel is closed with the error. awaitClose then returns
            // at once, and collectors receive the throwable.
            channel.close(throwable)
        }

        channel.awaitClose { (owner.platform.locationManager as LocationManager?)?.removeUpdates(locationListener) }
    }
}
