package adconfig

/** Build settings of the ad SDK code: the base URL its remote API is reached at. */
class BuildConfigWrapper(val remoteApiUrl: String)
