package app.util2

import org.json.JSONObject

/** The facts that tell one network connection from another. */
data class ConnectionInfo(
    @JvmField val type: Int,
    @JvmField val subtype: Int,
    @JvmField val state: String?,
    @JvmField val serviceId: Int?,
    @JvmField val carrierName: String?,
    @JvmField val mcc: String?,
    @JvmField val mnc: String?,
    @JvmField val networkId: String?,
)

/** A location fix as the SDK stores it. */
data class DeviceLocation(
    @JvmField val latitude: Double,
    @JvmField val longitude: Double,
    @JvmField val provider: String,
    @JvmField val elapsedRealTimeMillis: Long,
    @JvmField val receiveTime: Long,
    @JvmField val utcTime: Long,
    @JvmField val altitude: Double,
    @JvmField val speed: Float,
    @JvmField val bearing: Float,
    @JvmField val accuracy: Float,
    @JvmField val satelliteCount: Int,
    @JvmField val isFromMockProvider: Boolean,
    @JvmField val mslAltitudeMeters: Double?,
    @JvmField val mslAltitudeAccuracyMeters: Float?,
    @JvmField val altitudeAccuracyMeters: Float?,
) {
    /** When the fix was taken (UTC millis). */
    val time: Long
        get() = utcTime

    /** A fix without a time was never received. */
    fun isSet(): Boolean = utcTime > 0L

    /** Current while younger than the settings allow, by the clock of [source]'s newest fix or the wall clock. */
    fun isValid(source: LocationHistory, settings: LocationSettings): Boolean {
        val now = maxOf(System.currentTimeMillis(), source.recent().maxOfOrNull { it.timeMillis } ?: 0L)
        return now - utcTime in 0..settings.maxAgeMs
    }
}

/** What started a task. */
data class TriggerEvent(@JvmField val triggerType: String?)

enum class DataInterface { MOBILE, NON_MOBILE }
enum class DataDirection { TX, RX }
enum class DataUnit { BYTES, PACKETS, DROPPED }

/** Device-wide and per-app traffic counters. */
interface TrafficSource {
    fun uidTxBytes(uid: Int): Long
    fun uidRxBytes(uid: Int): Long
    fun uidTotalBytes(uid: Int): Long
    fun totalRxBytes(): Long
    fun totalTxBytes(): Long
    fun getDataCounter(dataInterface: DataInterface, dataDirection: DataDirection, dataUnit: DataUnit): Long

    companion object {
        /** The traffic source of a video test's player. */
        operator fun invoke(
            context: android.content.Context,
            looper: android.os.Looper,
            eventReporter: reporting.EventReporter,
            versionChecker: PlatformHelper,
            clock: PlatformHelper,
        ): PlayerTrafficSource = PlayerTrafficSource(context, looper, eventReporter, versionChecker, clock)
    }
}

/**
 * What reading the SDK's config JSON gave: [ParsedConfig] or [ParseFailure]. The companion holds
 * the JSON field readers the mappers share.
 */
sealed class JsonFieldReader {
    companion object {
        @JvmStatic
        fun optFloatOrNull(key: String, json: JSONObject): Float? =
            if (json.has(key) && !json.isNull(key)) json.optDouble(key).toFloat() else null

        @JvmStatic
        fun optDoubleOrNull(key: String, json: JSONObject): Double? =
            if (json.has(key) && !json.isNull(key)) json.optDouble(key) else null

        /** Sleeps [millis]; an interrupt ends the sleep early and stays set, so polling loops stop. */
        @JvmStatic
        fun sleep(millis: Long) {
            try {
                Thread.sleep(millis)
            } catch (e: InterruptedException) {
                Thread.currentThread().interrupt()
            }
        }

        @JvmStatic
        fun newBuilder(start: String): StringBuilder = StringBuilder(start)

        /** Closes [closeable] if there is one; a failure to close is only logged. */
        @JvmStatic
        fun closeQuietly(closeable: java.io.Closeable?) {
            try {
                closeable?.close()
            } catch (e: java.io.IOException) {
                SdkLogger.debug("JsonFieldReader", "close failed", e)
            }
        }

        /** The general settings a config that leaves them out runs with. */
        @JvmStatic
        fun defaultGeneralConfig(): GeneralConfig = GeneralConfig(ServiceStateConfig(""))
    }
}

/** A config that was read in full. */
class ParsedConfig(@JvmField val settings: SdkSettings) : JsonFieldReader()

/** A config that could not be read, and why. */
class ParseFailure(@JvmField val error: Exception) : JsonFieldReader()
