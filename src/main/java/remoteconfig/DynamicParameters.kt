package remoteconfig

/** Ad settings that the remote configuration can change while the app runs. */
interface DynamicParameters {
    /** Milliseconds between two banner refreshes. */
    fun bannerRefreshInterval(): Long
}
