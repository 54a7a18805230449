package model

import app.location.StoredLocation

/** Where the user is, as far as the app knows: [stored] is null while no location was saved. */
class UserLocation(@JvmField val stored: StoredLocation?) {

    /** Great-circle distance in km from here to [point]; null when either place is unknown. */
    fun distanceKmTo(point: GeoPoint?): Double? {
        val here = stored ?: return null
        point ?: return null
        val lat1 = Math.toRadians(here.latitude)
        val lat2 = Math.toRadians(point.lat)
        val dLat = lat2 - lat1
        val dLon = Math.toRadians(point.lon - here.longitude)
        val a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2)
        return 2 * EARTH_RADIUS_KM * Math.asin(Math.sqrt(a))
    }

    private companion object {
        const val EARTH_RADIUS_KM = 6371.0
    }
}
