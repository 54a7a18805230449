package app.geo

import android.location.Location

object LocationFreshness {
    /** [location] if its fix is at most [maxAgeMillis] old, else null. */
    @JvmStatic
    fun takeIfFresh(location: Location, maxAgeMillis: Long): Location? =
        location.takeIf { System.currentTimeMillis() - it.time <= maxAgeMillis }
}
