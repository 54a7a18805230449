package app.util2

import java.io.Serializable

/** Where a test video is hosted. keyword() is what a configured platform string is matched on. */
enum class VideoPlatform {
    YOUTUBE, FACEBOOK, NETFLIX, CLOUDFRONT, CLOUDFLARE, GOOGLECLOUD, AKAMAI, TWITCH, UNKNOWN;

    fun keyword(): String = name.uppercase()
}

/** The measurement types the SDK's jobs report under. */
enum class VideoType { VIDEO }

/** The player library modules a video test can play with, by the class that proves each is present. */
enum class PlayerType(@JvmField val className: String) {
    EXOPLAYER("com.google.android.exoplayer2.ExoPlayer"),
    EXOPLAYER_DASH("com.google.android.exoplayer2.source.dash.DashMediaSource"),
    EXOPLAYER_HLS("com.google.android.exoplayer2.source.hls.HlsMediaSource"),
}

/** How a stream URL is played: DASH and HLS manifests need their own module, the rest plays as a file. */
enum class MediaSourceType { DASH, HLS, PROGRESSIVE }

/** The stream a Facebook page is asked for, by the page field that carries its URL. */
enum class FacebookQuality(@JvmField val field: String) { HD("hd_src"), SD("sd_src") }

/** One configured test video: picked with [probability] percent. */
data class VideoConfigItem(
    @JvmField val probability: Int,
    @JvmField val platform: String,
    @JvmField val resource: String,
    @JvmField val quality: String,
    @JvmField val resourceOptions: String = "",
    @JvmField val ignoreScreenResolutionProbability: Int = -1,
)

/** The video test part of the SDK's remote config. Times are milliseconds. */
data class VideoConfig(
    @JvmField val items: List<VideoConfigItem> = emptyList(),
    @JvmField val testLengthMs: Long = 15_000L,
    @JvmField val globalTimeoutMs: Long = 60_000L,
    @JvmField val initialisationTimeoutMs: Long = 20_000L,
    @JvmField val bufferingTimeoutMs: Long = 20_000L,
    @JvmField val seekingTimeoutMs: Long = 10_000L,
    @JvmField val videoInfoRequestTimeoutMs: Long = 10_000L,
    @JvmField val collectTrafficStats: Boolean = true,
    @JvmField val youtubeParserVersion: Int = 0,
    @JvmField val youtubeParserScript: String = "",
    @JvmField val youtubeParserUrl: String = "",
    @JvmField val youtubeParserHeaders: Map<String, String> = emptyMap(),
    @JvmField val innertubeConfig: String = "",
    @JvmField val urlFormat: String? = null,
    @JvmField val remoteUrlEndpoint: String = "",
    @JvmField val minBufferMs: Int = 2_500,
    @JvmField val maxBufferMs: Int = 15_000,
    @JvmField val bufferForPlaybackMs: Int = 1_000,
    @JvmField val bufferForPlaybackAfterRebufferMs: Int = 2_000,
    @JvmField val adaptiveConfig: VideoTestOptions = VideoTestOptions(),
)

/** The measurement settings of the remote config. */
data class MeasurementConfig(@JvmField val videoConfig: VideoConfig = VideoConfig())

/** What a job is run with. */
data class JobConfiguration(@JvmField val measurementConfig: MeasurementConfig = MeasurementConfig())

/** The settings of one video test, taken from the picked item and the video config. */
data class VideoTestConfig(
    @JvmField val probability: Int,
    @JvmField val platform: String,
    @JvmField val resource: String,
    @JvmField val quality: String,
    @JvmField val testLengthMs: Long,
    @JvmField val globalTimeoutMs: Long,
    @JvmField val initialisationTimeoutMs: Long,
    @JvmField val bufferingTimeoutMs: Long,
    @JvmField val seekingTimeoutMs: Long,
    @JvmField val videoInfoRequestTimeoutMs: Long,
    @JvmField val collectTrafficStats: Boolean,
    @JvmField val youtubeParserVersion: Int,
    @JvmField val resourceOptions: String,
    @JvmField val ignoreScreenResolutionProbability: Int,
)

/**
 * Adaptive track selection and bandwidth estimation settings, sent to the player thread as
 * "adaptive_configuration". Bitrates are bits per second; bandwidthEstimateMode 3 picks the
 * initial estimate by network type.
 */
data class VideoTestOptions(
    @JvmField val minDurationForQualityIncreaseMs: Int = 10_000,
    @JvmField val maxDurationForQualityDecreaseMs: Int = 25_000,
    @JvmField val minDurationToRetainAfterDiscardMs: Int = 25_000,
    @JvmField val bandwidthFraction: Float = 0.7f,
    @JvmField val initialBitrateEstimate: Long = 1_000_000L,
    @JvmField val slidingWindowMaxWeight: Int = 2_000,
    @JvmField val bandwidthEstimateMode: Int = 0,
    @JvmField val bitrateEstimateWifi: Long = 1_000_000L,
    @JvmField val bitrateEstimate2g: Long = 1_000_000L,
    @JvmField val bitrateEstimate3g: Long = 1_000_000L,
    @JvmField val bitrateEstimate4g: Long = 1_000_000L,
    @JvmField val bitrateEstimate5gNsa: Long = 1_000_000L,
    @JvmField val bitrateEstimate5gSa: Long = 1_000_000L,
    @JvmField val bitrateEstimateEthernet: Long = 1_000_000L,
    @JvmField val bitrateEstimateOther: Long = 1_000_000L,
    @JvmField val bitrateEstimateCellular: Long = 1_000_000L,
    @JvmField val bitrateEstimateUnknown: Long = 1_000_000L,
    @JvmField val bitrateEstimateOffline: Long = 1_000_000L,
    @JvmField val ignoreDeviceScreenResolution: Boolean = false,
    @JvmField val bufferedFractionToLiveEdge: Float = 0.5f,
    @JvmField val minBandwidthFraction: Float = 0.0f,
) : Serializable {
    /** The initial bitrate for a network type as [NetworkTypeObserver] names it. */
    fun bitrateFor(networkType: String): Long = when (networkType) {
        "WIFI" -> bitrateEstimateWifi
        "2G" -> bitrateEstimate2g
        "3G" -> bitrateEstimate3g
        "4G" -> bitrateEstimate4g
        "5G_NSA" -> bitrateEstimate5gNsa
        "5G_SA" -> bitrateEstimate5gSa
        "ETHERNET" -> bitrateEstimateEthernet
        "CELLULAR" -> bitrateEstimateCellular
        "OFFLINE" -> bitrateEstimateOffline
        "OTHER" -> bitrateEstimateOther
        else -> bitrateEstimateUnknown
    }
}

/** The video a test asks for. */
data class VideoSourceInfo(
    @JvmField val platform: VideoPlatform,
    @JvmField val quality: String,
    @JvmField val id: String,
)

/** A resolved stream: its URL, blank when resolving failed. */
open class VideoResource(@JvmField val url: String) : Serializable {
    @JvmField
    var isLive: Boolean = false

    fun hasUrl(): Boolean = url.isNotBlank()

    override fun toString(): String = "VideoResource(url=$url, isLive=$isLive)"
}

/** The resource of a lookup that found nothing. */
class EmptyVideoResource : VideoResource("")

/** Platform rules of the video test. */
object VideoTest {
    /**
     * YouTube parser versions 4 (script) and 5 (embedded) resolve on the device; other versions
     * leave it to the remote endpoint. Twitch has no local getter, and Facebook's live and adaptive
     * streams are told apart only by the endpoint.
     */
    @JvmStatic
    fun needsRemoteResource(platform: VideoPlatform, youtubeParserVersion: Int): Boolean = when (platform) {
        VideoPlatform.YOUTUBE -> youtubeParserVersion != 4 && youtubeParserVersion != 5
        VideoPlatform.FACEBOOK, VideoPlatform.TWITCH -> true
        else -> false
    }
}

/** What the player measured in one test. Times are milliseconds, averageLatency and stallDuration seconds. */
class VideoTestResult(
    @JvmField val timeToFirstFrame: Long,
    @JvmField val initialisationTime: Long,
    @JvmField val bufferingTime: Long,
    @JvmField val bufferingCount: Int,
    @JvmField val seekingTime: Long,
    @JvmField val playingTime: Long,
    @JvmField val events: String,
    @JvmField val trafficEvents: String,
    @JvmField val platform: String,
    @JvmField val `interface`: String,
    @JvmField val resource: String,
    @JvmField val testDuration: Long,
    @JvmField val isLive: Boolean,
    @JvmField val requestedQuality: String,
    @JvmField val qualityMatched: Boolean?,
    @JvmField val host: String?,
    @JvmField val ip: String?,
    @JvmField val bytesReceived: Long,
    @JvmField val bytesSent: Long,
    @JvmField val mime: String?,
    @JvmField val bitrate: Int,
    @JvmField val qualityChanges: Int,
    @JvmField val codec: String?,
    @JvmField val videoWidth: Int,
    @JvmField val videoHeight: Int,
    @JvmField val averageLatency: Double,
    @JvmField val frameRate: Float,
    @JvmField val stallDuration: Double,
    @JvmField val droppedFrames: Int,
    @JvmField val renderedFrames: Int,
    @JvmField val bufferingEvents: String,
    @JvmField val bufferingUpdatesEvents: String,
    @JvmField val retries: Int,
    @JvmField val totalTraffic: Long,
    @JvmField val screenInfo: String?,
    @JvmField val isProxied: Boolean,
)

/** A finished video job as it is reported: the task, the measurements and the player library found. */
data class VideoJobResult(
    val jobId: Long,
    val taskId: Long,
    val taskName: String,
    val jobType: String,
    val dataEndpoint: String,
    val time: Long,
    val timeToFirstFrame: Long,
    val initialisationTime: Long,
    val bufferingTime: Long,
    val bufferingCount: Int,
    val seekingTime: Long,
    val playingTime: Long,
    val events: String,
    val trafficEvents: String,
    val platform: String,
    val networkInterface: String,
    val resource: String,
    val testDuration: Long,
    val isLive: Boolean,
    val requestedQuality: String,
    val qualityMatched: Boolean?,
    val host: String?,
    val ip: String?,
    val bytesReceived: Long,
    val bytesSent: Long,
    val mime: String?,
    val bitrate: Int,
    val qualityChanges: Int,
    val codec: String?,
    val videoWidth: Int,
    val videoHeight: Int,
    val averageLatencyMs: Double,
    val frameRate: Float,
    val stallDurationMs: Double,
    val droppedFrames: Int,
    val renderedFrames: Int,
    val bufferingEvents: String,
    val bufferingUpdatesEvents: String,
    val retries: Int,
    val totalTraffic: Long,
    val screenInfo: String?,
    val exoPlayerVersion: String?,
    val dashAvailable: Boolean,
    val dashVersion: String?,
    val hlsAvailable: Boolean,
    val hlsVersion: String?,
    val isProxied: Boolean,
)
