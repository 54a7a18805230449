package app.telephony

import app.util2.LocationStore

/** The SDK's location repository: received fixes go to [locationStore] once it is attached. */
class SdkLocationRepository {
    @Volatile
    var locationStore: LocationStore? = null
}
