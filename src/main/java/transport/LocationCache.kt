package transport

import android.location.Location
import java.util.concurrent.ConcurrentHashMap

/** The last fix seen from each location provider (keyed by provider name), kept next to the LocationManager it came from. */
class LocationCache : ConcurrentHashMap<String, Location>()
