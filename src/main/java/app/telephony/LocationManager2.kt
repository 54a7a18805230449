package app.telephony

import app.util2.LocationStore

/** The SDK's location repository: received fixes go to [locationStore] once it is attached. */
class LocationManager2 {
    @Volatile
    var locationStore: LocationStore? = null
}
