/*
 * Serves as a flow body for one platform provider's location updates: each run makes a
 * LocationUpdatesStarter for that repository and provider, and starts it with the producer scope.
 */
package app.zalretix

import android.location.Location
import kotlinx.coroutines.channels.ProducerScope

/** Flow body: the updates of one platform provider. */
internal class ProviderLocationProducer(
    private val repository: LocationRepository,
    private val provider: String,
) : suspend (ProducerScope<Location>) -> Unit {
    override suspend fun invoke(scope: ProducerScope<Location>) {
        LocationUpdatesStarter(repository, provider).start(scope)
    }
}
