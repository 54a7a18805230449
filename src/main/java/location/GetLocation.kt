package location

import app.location.LocationUtils
import model.UserLocation

/** Reads the user's location for lists that show distances (the media browser's rows). */
class GetLocation {
    companion object {
        /** The saved location (GPS first, then the network one); unknown when neither was saved. */
        @JvmStatic
        fun current(): UserLocation = UserLocation(LocationUtils.location)
    }
}
