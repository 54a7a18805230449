package Z6

/** One stored measurement result row, with its location and Wi-Fi values. */
class R8_2(
    @JvmField val id: Long,
    @JvmField val name: String?,
    @JvmField val timeMs: Long,
    @JvmField val appVersionCode: Int? = null,
    @JvmField val dcVersionCode: Int? = null,
    @JvmField val dbVersionCode: Int? = null,
    @JvmField val androidVersion: String? = null,
    @JvmField val androidSdk: Int? = null,
    @JvmField val clientVersionCode: String? = null,
    @JvmField val cohortId: String? = null,
    @JvmField val reportConfigRevision: Int? = null,
    @JvmField val reportConfigId: Long? = null,
    @JvmField val configHash: String? = null,
    @JvmField val connectionId: String? = null,
    @JvmField val connectionStartTime: Long? = null,
    @JvmField val wifiBssid: String? = null,
    @JvmField val wifiSsid: String? = null,
    @JvmField val wifiRssi: Int? = null,
    @JvmField val wifiFrequency: Int? = null,
    @JvmField val wifiCapabilities: String? = null,
    @JvmField val wifiChannelWidth: Int? = null,
    @JvmField val wifiStandard: Int? = null,
    @JvmField val wifiInformationElements: String? = null,
    @JvmField val location: Location? = null,
) {
    /** Where the result was taken, with its accuracy and source. */
    class Location(
        @JvmField val altitude: Double? = null,
        @JvmField val latitude: Double? = null,
        @JvmField val longitude: Double? = null,
        @JvmField val accuracy: Float? = null,
        @JvmField val age: Long? = null,
        @JvmField val mockingEnabled: Boolean? = null,
        @JvmField val speed: Float? = null,
        @JvmField val time: Long? = null,
        @JvmField val provider: String? = null,
        @JvmField val mslAltitudeMeters: Double? = null,
        @JvmField val mslAltitudeAccuracyMeters: Float? = null,
        @JvmField val altitudeAccuracyMeters: Float? = null,
    )
}
