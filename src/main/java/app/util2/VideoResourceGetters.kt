package app.util2

import android.net.Uri
import callback.ConfigHolder
import datasource.SourceInputStream
import diagnostics.SdkDataMapper
import live.HttpClientProvider
import network.NetworkStatusProvider
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException
import java.util.Locale

/** Turns a video id and the platform's URL format into a playable stream. */
interface VideoResourceGetter {
    fun getResource(resourceId: String, urlFormat: String): VideoResource?
}

/** Finds the stream URL of the requested quality in a platform's response. */
interface YoutubeParser {
    fun parse(response: String, quality: String): String?
}

/** Tells from a platform's response whether the video is a live stream. */
interface LiveVideoChecker {
    fun isLive(response: JSONObject): Boolean
}

/**
 * Small platform helpers merged into one class; [kind] names the role an instance is made for:
 * 0 the clock, 1 the player library versions, 5 the YouTube player-response parser, 6 the
 * Twitch live check.
 */
class PlatformHelper(@JvmField val kind: Int) : YoutubeParser, LiveVideoChecker {
    fun currentTimeMillis(): Long = System.currentTimeMillis()

    /** The player library version; the DASH and HLS modules ship with it, so theirs is the same when present. */
    fun exoPlayerVersion(): String? = staticString(EXOPLAYER_INFO, "VERSION")

    fun dashVersion(): String? = if (isClassAvailable(PlayerType.EXOPLAYER_DASH.className)) exoPlayerVersion() else null

    fun hlsVersion(): String? = if (isClassAvailable(PlayerType.EXOPLAYER_HLS.className)) exoPlayerVersion() else null

    /**
     * Reads the JSON player response in [response] (an HTML page may wrap it). LIVE qualities take
     * the HLS manifest; otherwise the format whose label starts with [quality], else the first with a URL.
     */
    override fun parse(response: String, quality: String): String? {
        val json = jsonIn(response) ?: return null
        val streaming = json.optJSONObject("streamingData") ?: return null
        if (quality.contains("LIVE")) streaming.optString("hlsManifestUrl").takeIf { it.isNotBlank() }?.let { return it }
        val formats = streaming.optJSONArray("formats") ?: return null
        var first: String? = null
        for (i in 0 until formats.length()) {
            val format = formats.optJSONObject(i) ?: continue
            val url = format.optString("url").takeIf { it.isNotBlank() } ?: continue
            if (first == null) first = url
            if (format.optString("qualityLabel").startsWith(quality) || format.optString("quality").equals(quality, true)) return url
        }
        return first
    }

    /** A Twitch stream is live unless the endpoint calls it an archived video. */
    override fun isLive(response: JSONObject): Boolean =
        response.optString("type").equals("live", true) || response.optBoolean("is_live")

    companion object {
        private const val EXOPLAYER_INFO = "com.google.android.exoplayer2.ExoPlayerLibraryInfo"

        @JvmStatic
        fun isClassAvailable(className: String): Boolean = try {
            Class.forName(className)
            true
        } catch (e: ClassNotFoundException) {
            false
        } catch (e: LinkageError) {
            false
        }

        @JvmStatic
        fun staticString(className: String, field: String): String? = try {
            Class.forName(className).getField(field).get(null) as? String
        } catch (e: ReflectiveOperationException) {
            null
        }

        /** The JSON object spanning the first '{' to the last '}' of [text]. */
        @JvmStatic
        fun jsonIn(text: String): JSONObject? {
            val start = text.indexOf('{')
            val end = text.lastIndexOf('}')
            if (start < 0 || end <= start) return null
            return try {
                JSONObject(text.substring(start, end + 1))
            } catch (e: JSONException) {
                null
            }
        }
    }
}

/**
 * A YouTube parser driven by the remote config: each line of [script] is a regular expression
 * whose first group is the stream URL; %QUALITY% stands for the quality asked for. Lines are tried in order.
 */
class ScriptYoutubeParser(@JvmField val script: String) : YoutubeParser {
    override fun parse(response: String, quality: String): String? {
        for (line in script.lines()) {
            if (line.isBlank()) continue
            val pattern = try {
                Regex(line.trim().replace("%QUALITY%", Regex.escape(quality)))
            } catch (e: IllegalArgumentException) {
                SdkLogger.warn("ScriptYoutubeParser", "Bad script line: $line")
                continue
            }
            val url = pattern.find(response)?.groupValues?.getOrNull(1) ?: continue
            if (url.isNotBlank()) return unescapeUrl(url)
        }
        return null
    }
}

/** Turns JSON-escaped slashes and ampersands of a URL found in page text back into plain ones. */
fun unescapeUrl(url: String): String = url.replace("\\/", "/").replace("\\u0026", "&")

/** Runs the HTTP requests of the resource getters: the body of a successful response, or null. */
class RequestExecutor {
    fun get(client: OkHttpClient, url: String, headers: Map<String, String> = emptyMap()): String? =
        execute(client, Request.Builder().url(url).apply { headers.forEach { (k, v) -> header(k, v) } }.build())

    fun post(client: OkHttpClient, url: String, json: String, headers: Map<String, String> = emptyMap()): String? =
        execute(
            client,
            Request.Builder().url(url).post(json.toRequestBody("application/json".toMediaType()))
                .apply { headers.forEach { (k, v) -> header(k, v) } }.build(),
        )

    private fun execute(client: OkHttpClient, request: Request): String? = try {
        client.newCall(request).execute().use { response ->
            if (response.isSuccessful) {
                response.body?.string()
            } else {
                SdkLogger.warn(TAG, "${request.url} answered ${response.code}")
                null
            }
        }
    } catch (e: IOException) {
        SdkLogger.warn(TAG, "${request.url} failed: $e")
        null
    } catch (e: IllegalArgumentException) {
        SdkLogger.warn(TAG, "Bad URL ${request.url}: $e")
        null
    }

    private companion object {
        const val TAG = "RequestExecutor"
    }
}

/** Shared plumbing of the getters that ask a platform over HTTP; offline they find nothing. */
abstract class HttpVideoResourceGetter(
    private val networkStatus: NetworkStatusProvider,
    private val httpClientProvider: HttpClientProvider,
    private val requestExecutor: RequestExecutor,
) : VideoResourceGetter {
    protected fun fetch(url: String, headers: Map<String, String> = emptyMap()): String? =
        if (networkStatus.isConnected()) requestExecutor.get(httpClientProvider.client(), url, headers) else null

    protected fun send(url: String, json: String): String? =
        if (networkStatus.isConnected()) requestExecutor.post(httpClientProvider.client(), url, json) else null

    /** [format] with the id in its %s, and the item's resource options as extra query text. */
    protected fun pageUrl(format: String, resourceId: String, resourceOptions: String): String {
        val url = String.format(Locale.US, format, resourceId)
        if (resourceOptions.isBlank()) return url
        return url + (if (url.contains('?')) "&" else "?") + resourceOptions.trimStart('?', '&')
    }
}

/** YouTube through the watch page named by the URL format. */
class DefaultYoutubeResourceGetter(
    networkStatus: NetworkStatusProvider,
    httpClientProvider: HttpClientProvider,
    private val quality: String,
    private val resourceOptions: String,
    private val parser: YoutubeParser,
    requestExecutor: RequestExecutor,
) : HttpVideoResourceGetter(networkStatus, httpClientProvider, requestExecutor) {
    override fun getResource(resourceId: String, urlFormat: String): VideoResource? =
        fetch(pageUrl(urlFormat, resourceId, resourceOptions))?.let { parser.parse(it, quality) }?.let { VideoResource(it) }
}

/** YouTube through the configured parser URL and headers, read with the configured script. */
class ScriptedYoutubeResourceGetter(
    networkStatus: NetworkStatusProvider,
    httpClientProvider: HttpClientProvider,
    private val quality: String,
    private val resourceOptions: String,
    private val parser: YoutubeParser,
    private val headers: ConfigHolder,
    private val parserUrl: String,
    requestExecutor: RequestExecutor,
) : HttpVideoResourceGetter(networkStatus, httpClientProvider, requestExecutor) {
    // Without a parser URL the platform's own URL format is asked.
    override fun getResource(resourceId: String, urlFormat: String): VideoResource? =
        fetch(pageUrl(parserUrl.ifBlank { urlFormat }, resourceId, resourceOptions), headers.headers)
            ?.let { parser.parse(it, quality) }?.let { VideoResource(it) }
}

/**
 * YouTube through the embedded player's API: [innertubeConfig] is the JSON request body, with %s
 * where the video id goes, posted to the URL format.
 */
class EmbeddedYoutubeResourceGetter(
    networkStatus: NetworkStatusProvider,
    httpClientProvider: HttpClientProvider,
    private val quality: String,
    private val resourceOptions: String,
    private val parser: YoutubeParser,
    private val innertubeConfig: String,
    requestExecutor: RequestExecutor,
) : HttpVideoResourceGetter(networkStatus, httpClientProvider, requestExecutor) {
    override fun getResource(resourceId: String, urlFormat: String): VideoResource? =
        send(pageUrl(urlFormat, resourceId, resourceOptions), innertubeConfig.replace("%s", JSONObject.quote(resourceId).trim('"')))
            ?.let { parser.parse(it, quality) }?.let { VideoResource(it) }
}

/** A Facebook video page: the stream URL sits in the page field of the chosen [quality]. */
class FacebookResourceGetter(
    networkStatus: NetworkStatusProvider,
    httpClientProvider: HttpClientProvider,
    requestExecutor: RequestExecutor,
) : HttpVideoResourceGetter(networkStatus, httpClientProvider, requestExecutor) {
    @JvmField
    var quality: FacebookQuality = FacebookQuality.HD

    override fun getResource(resourceId: String, urlFormat: String): VideoResource? {
        val page = fetch(String.format(Locale.US, urlFormat, resourceId)) ?: return null
        val url = Regex("\"${quality.field}\":\"([^\"]+)\"").find(page)?.groupValues?.get(1) ?: return null
        return VideoResource(unescapeUrl(url))
    }
}

/** Builds the request to the SDK's remote URL endpoint for one video. */
class RemoteUrlRequester {
    fun requestUrl(endpoint: String, info: VideoSourceInfo): String =
        Uri.parse(endpoint).buildUpon()
            .appendQueryParameter("platform", info.platform.name)
            .appendQueryParameter("quality", info.quality)
            .appendQueryParameter("id", info.id)
            .build().toString()
}

/**
 * Asks the remote URL endpoint for the stream of [videoSourceInfo]. The endpoint answers one JSON
 * line with "url"; the live checker of the platform reads the same answer.
 */
class RemoteResourceGetter(
    private val networkStatus: NetworkStatusProvider,
    private val httpClientProvider: HttpClientProvider,
    private val responseMapper: SdkDataMapper,
    private val videoSourceInfo: VideoSourceInfo,
    private val remoteUrlEndpoint: String,
    private val liveVideoChecker: LiveVideoChecker?,
    private val remoteUrlRequester: RemoteUrlRequester,
    private val requestExecutor: RequestExecutor,
) {
    fun getResource(resourceId: String, urlFormat: String): VideoResource {
        if (remoteUrlEndpoint.isBlank() || !networkStatus.isConnected()) return EmptyVideoResource()
        val request = remoteUrlRequester.requestUrl(remoteUrlEndpoint, videoSourceInfo)
        val body = requestExecutor.get(httpClientProvider.client(), request) ?: return EmptyVideoResource()
        val json = responseMapper.readFromStream(Uri.parse(request), SourceInputStream(body.byteInputStream())) as? JSONObject
            ?: return EmptyVideoResource()
        SdkLogger.debug("RemoteResourceGetter", "Resolved $resourceId with format $urlFormat")
        return VideoResource(json.optString("url")).also { it.isLive = liveVideoChecker?.isLive(json) ?: false }
    }
}

/** YouTube's live flag in the endpoint's answer (kind 6: the remote endpoint's format). */
class YoutubeLiveChecker(@JvmField val kind: Int) : LiveVideoChecker {
    override fun isLive(response: JSONObject): Boolean =
        response.optBoolean("isLive") || response.optJSONObject("videoDetails")?.optBoolean("isLive") == true
}
