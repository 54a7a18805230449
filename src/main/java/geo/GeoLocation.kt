package geo

import android.location.Location

/** A position the app keeps for "near me": latitude and longitude in degrees. */
data class GeoLocation(val latitude: Double, val longitude: Double) {
    constructor(location: Location) : this(location.latitude, location.longitude)
}
