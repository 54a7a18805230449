/*
 * Pushes callback values into a producer channel without suspending. Kind 0 casts the value to
 * Location, and any other kind casts it to List. trySend drops a value that the channel refuses.
 */
package app.zalretix

import android.location.Location
import kotlinx.coroutines.channels.ProducerScope

class LocationCallbackForwarder(
    val channel: ProducerScope<*>,
    val kind: Int
) : (Any?) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?) {
        when(kind) {
            0 -> (channel as ProducerScope<Location>).trySend(value as Location)
            else -> (channel as ProducerScope<List<*>>).trySend(value as List<*>)
        }
    }

}
