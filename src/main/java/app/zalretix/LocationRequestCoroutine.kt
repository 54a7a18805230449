/*
 * Feeds a callbackFlow of location lists: it registers a listener with the repository's client on
 * the repository's looper, then holds the flow open until it closes.
 */
package app.zalretix

import android.location.Location
import android.os.Looper
import app.actions.ActionDispatcher
import app.tasks.ProtocolResolver
import app.util2.LocationCallbackAdapter
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

internal class LocationRequestCoroutine(
    private val repository: LocationRepository,
    private val request: LocationRequestParams,
) : suspend (ProducerScope<List<Location>>) -> Unit {
    override suspend fun invoke(scope: ProducerScope<List<Location>>) {
        val listener =
                LocationCallbackAdapter(
                        LocationCallbackForwarder(scope, 1),
                        2
                )
        // A failed registration closes the flow with its cause, and awaitClose below then returns
        // at once.
        runCatching {
                    ProtocolResolver.awaitCancellable(
                            repository.client.requestLocationUpdates2(
                                    request,
                                    listener,
                                    repository.looper.value as Looper,
                            ),
                            null,
                    )
                }
                .onFailure { scope.close(it) }
        // callbackFlow requires this suspension; once the channel closes or the collector cancels,
        // the dispatcher runs with the repository and the listener.
        scope.awaitClose(ActionDispatcher(14, repository, listener))
    }
}
