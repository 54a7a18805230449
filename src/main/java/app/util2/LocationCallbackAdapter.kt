package app.util2

import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult

/**
 * Play services location callback that hands each batch of locations to [receiver]
 * (kind 2: the batch as a list, oldest first).
 */
class LocationCallbackAdapter(
    private val receiver: (Any?) -> Unit,
    private val kind: Int,
) : LocationCallback() {

    override fun onLocationResult(result: LocationResult) {
        receiver(result.locations)
    }
}
