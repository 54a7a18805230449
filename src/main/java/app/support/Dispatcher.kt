/*
 * Dispatcher acts as one implementation for many unrelated callback and factory interfaces: bitmap
 * allocation, subtitle decoding, Glide loaders, window insets, settings parsing, telemetry maps
 * and a Firebase task continuation. The immutable kind value passed at construction is its only
 * state, and toMap and construct read it to pick their behaviour. The three subtitle methods must
 * agree on the same eight MIME types, so a format added to one must be added to all three. Many
 * overrides are empty. The companion object holds stateless helpers for Base64 and hex decoding,
 * response and header handling, broadcast receiver creation and navigation entries.
 */
package app.support

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.media3.common.Format
import bitmaps.BitmapSink
import bytes.ByteStringOption
import checks.Bounds
import com.connectivityassistant.sdk.data.receiver.BatteryStateReceiver
import com.connectivityassistant.sdk.data.receiver.CallStateReceiver
import com.connectivityassistant.sdk.data.receiver.DeviceShutdownReceiver
import com.connectivityassistant.sdk.data.receiver.PowerStateReceiver
import com.connectivityassistant.sdk.data.receiver.RadioStateReceiver
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.firebase.components.ComponentRegistrar
import components.ComponentFactory
import construction.ObjectFactory
import data.DataProvider
import dvbsub.LineParser
import encoding.HexDigits
import features.Features
import common.MediaHelper
import app.zalretix.MultiHolder
import okhttp3.Response
import insetsutil.InsetsApplier as InsetsHandler
import layout.LayoutSpec
import loaders.LoaderAdapter
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import loaders.ResourceDataFactoryProvider
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.GlideUrl
import location.LocationClient
import androidx.navigation.NavDestination
import androidx.navigation.NavBackStackEntry
import insets.InsetsSnapshot as RelativePadding
import androidx.navigation.NavViewModelStoreProvider
import observers.IndexObserver
import app.util.ProductQueryBuilder
import parsers.TypedParser
import recycling.BitmapRecycler
import com.google.firebase.components.Component
import settings.Settings
import settings.SettingsFlags
import settings.SettingsParser
import app.ads3.AdManager
import ssa.SsaParser
import state.ItemState
import subrip.SrtParser
import subtitle.SubtitleParser
import subtitles.SubtitleParserFactory
import telemetry.ConfigListener
import telemetry.EventSink
import telemetry.IpInfo
import app.util2.MetricsSource
import remoteconfig.DynamicParameters
import telemetry.ReceiverAdapter
import telemetry.ReceiverBase
import app.util2.ReceiverType
import telemetry.ReportInfo
import telemetry.SessionListener
import telemetry.StateListener
import ttml.TtmlParser
import tx3g.TxtParser
import viewcompat.WindowInsetsCompat as WindowInsetsWrapper
import java.io.InputStream
import java.util.ArrayList
import java.util.HashMap
import java.util.LinkedHashSet
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import org.json.JSONObject

class Dispatcher(val kind: Int): BitmapSink, Continuation<Any?, Any?>,
    SubtitleParserFactory, ObjectFactory,
    ResourceDataFactoryProvider, IndexObserver,
    LocationClient, SettingsParser,
    InsetsHandler, DataProvider, BitmapRecycler,
    EventSink, MetricsSource, DynamicParameters {

    /**
     * Builds a kind 13 instance and ignores both layout specs. Kind 13 is matched by neither toMap
     * nor construct, so it takes their default branches.
     */
    constructor(start: LayoutSpec, end: LayoutSpec) : this(13) {
        // Range check on fixed bounds; never fails
        if (!(0.0f <= 0.0f)) {
            throw IllegalArgumentException()
        }
    }

    /**
     * Kind 23 serialises a ReportInfo into twelve fixed upper-case keys, and any other kind
     * serialises an IpInfo. A mismatched input type throws ClassCastException from the cast.
     */
    override fun toMap(input: Any?): Any {
        when (kind) {
            23 -> {
                val report = input as ReportInfo
                val map = HashMap<String?, Any?>()

                map["TIME"] = report.time
                map["APP_VRS_CODE"] = report.appVrsCode
                map["DC_VRS_CODE"] = report.dcVrsCode
                map["DB_VRS_CODE"] = report.dbVrsCode
                map["ANDROID_VRS"] = report.androidVrs
                map["ANDROID_SDK"] = report.androidSdk
                map["CLIENT_VRS_CODE"] = report.clientVrsCode
                map["COHORT_ID"] = report.cohortId
                map["REPORT_CONFIG_REVISION"] = report.reportConfigRevision
                map["REPORT_CONFIG_ID"] = report.reportConfigId
                map["CONFIG_HASH"] = report.configHash
                map["REFLECTION"] = report.reflection
                return map
            }
            else -> {
                // When publicIp is null the returned map is empty rather than holding a null
                // value, so consumers can test for the key's presence.
                val ipInfo = input as IpInfo
                val map = HashMap<String?, Any?>()

                val publicIp = ipInfo.publicIp
                if (publicIp != null) {
                    map["PUBLIC_IP"] = publicIp
                }
                return map
            }
        }
    }

    override fun onStart() {
    }

    /**
     * A null config fails with NullPointerException at the !! before any bitmap is allocated;
     * allocateBitmap below behaves the same way.
     */
    override fun createBitmap(width: Int, height: Int, config: Bitmap.Config?): Bitmap {
        return Bitmap.createBitmap(width, height, (config)!!)
    }

    override fun recycleBitmap(bitmap: Bitmap) {
        bitmap.recycle()
    }

    /**
     * Kind 16 yields an insertion-ordered LinkedHashSet, and every other kind yields a
     * ConcurrentHashMap. Each call returns a fresh, empty collection.
     */
    override fun construct(): Any {
        return when (kind) {
            16 -> {
                LinkedHashSet<Any?>()
            }
            else -> {
                ConcurrentHashMap<Any, Any>()
            }
        }
    }

    override fun onIndexChanged(index: Int) {
    }

    /**
     * Classifies by sample MIME type into two groups. For example, application/x-subrip gives 1
     * and application/pgs gives 2, while a null or unlisted type throws.
     */
    override fun getTextTrackType(format: Format): Int {
        val mime = format.sampleMimeType
        if (mime != null) {
            when (mime) {
                "text/vtt", "text/x-ssa", "application/x-subrip", "application/ttml+xml" -> {
                    return 1
                }

                "application/x-quicktime-tx3g", "application/x-mp4-vtt", "application/pgs", "application/dvbsubs" -> {
                    return 2
                }
            }
        }
        throw IllegalArgumentException("Unsupported MIME type: $mime")
    }

    /**
     * Adds the bottom inset and the side insets to the padding snapshot in place and leaves top
     * untouched, then applies the sums as relative padding. The insets object is returned
     * unchanged.
     */
    override fun apply(
        view: View,
        insets: WindowInsetsWrapper,
        padding: RelativePadding
    ): WindowInsetsWrapper {
        padding.bottom += insets.bottomInset()
        // In a right-to-left layout the start edge is the physical right, so the left and right
        // insets swap. With left 10 and right 24, LTR adds 10 to start and 24 to end, and RTL adds
        // 24 to start and 10 to end.
        val isRtl = view.layoutDirection == View.LAYOUT_DIRECTION_RTL
        val systemBarInsets = insets.leftInset()
        val displayCutoutInsets = insets.rightInset()
        padding.start += if (isRtl) displayCutoutInsets else systemBarInsets
        padding.end += if (isRtl) systemBarInsets else displayCutoutInsets
        view.setPaddingRelative(
            padding.start,
            padding.top,
            padding.end,
            padding.bottom
        )
        return insets
    }

    /**
     * Asks the registry for the loader that turns a GlideUrl into an InputStream and wraps it in
     * LoaderAdapter. The loader must be registered, otherwise the registry's build call fails.
     */
    override fun createDataFetcher(registry: MultiModelLoaderFactory): ModelLoader<*, *> {
        return LoaderAdapter(registry.build(GlideUrl::class.java, InputStream::class.java), 1)
    }

    override fun reset() {
    }

    override fun addListener(listener: ConfigListener) {
    }

    /**
     * Each supported type gets a new decoder per call. Only the SSA, tx3g and DVB decoders receive
     * the format's initializationData, and types without a branch fall through to the exception.
     */
    override fun createSubtitleDecoder(format: Format): SubtitleParser {
        val mime = format.sampleMimeType
        if (mime != null) {
            val initData = format.initializationData
            when (mime) {
                "text/vtt" -> {
                    return ProductQueryBuilder(5)
                }

                "application/x-mp4-vtt" -> {
                    return MultiHolder(6)
                }

                "text/x-ssa" -> {
                    return SsaParser(initData)
                }

                "application/x-subrip" -> {
                    return SrtParser()
                }

                "application/x-quicktime-tx3g" -> {
                    return TxtParser(initData)
                }

                "application/dvbsubs" -> {
                    return LineParser(initData)
                }

                "application/pgs" -> {
                    return TypedParser(1)
                }

                "application/ttml+xml" -> {
                    return TtmlParser()
                }
            }
        }
        throw IllegalArgumentException("Unsupported MIME type: $mime")
    }

    // Kind 20, the ad manager's banner policy: a banner is reloaded after the remote-config delay.
    override fun bannerRefreshInterval(): Long = getHuaweiRestartBannerMillis()

    override fun getLabel(): String? {
        return null
    }

    /**
     * Accepts exactly the eight types handled by createSubtitleDecoder and getTextTrackType, so a
     * true result guarantees both will succeed; a null MIME type gives false.
     */
    override fun isSupportedSubtitle(format: Format): Boolean {
        val mime = format.sampleMimeType
        return mime == "text/x-ssa" || mime == "text/vtt" || mime == "application/x-mp4-vtt" || mime == "application/x-subrip" || mime == "application/x-quicktime-tx3g" || mime == "application/pgs" || mime == "application/dvbsubs" || mime == "application/ttml+xml"
    }

    /**
     * None of the listener registration methods keep a list, so add and remove calls have no
     * effect and no listener is notified by this class.
     */
    override fun addStateListener(listener: StateListener) {
    }

    override fun onResult(input: Any?) {
    }

    override fun removeListener(listener: ConfigListener) {
    }

    override fun allocateBitmap(width: Int, height: Int, config: Bitmap.Config?): Bitmap {
        return Bitmap.createBitmap(width, height, (config)!!)
    }

    /**
     * Missing numeric keys fall back to the defaults in the opt calls; for example, an absent
     * cache_duration means 3600 seconds. A missing "features" object throws JSONException, because
     * it is read with getJSONObject.
     */
    override fun parseSettings(helper: MediaHelper, json: JSONObject) : Settings {
        // Parse base settings
        val settingsVersion = json.optInt("settings_version", 0)
        val cacheDuration = json.optInt("cache_duration", 3600)
        val onDemandUploadRatePerMinute = json.optDouble("on_demand_upload_rate_per_minute", 10.0)
        val onDemandBackoffBase = json.optDouble("on_demand_backoff_base", 1.2)
        val onDemandBackoffStepDurationSeconds = json.optInt("on_demand_backoff_step_duration_seconds", 60)

        // Parse session settings
        val sessionSettings = if (json.has("session")) {
            val sessionJson = json.getJSONObject("session")
            SettingsFlags(
                sessionJson.optInt(
                    "max_custom_exception_events", 8
                )
            )
        } else {
            // Without a session object an empty JSONObject is read, so max_custom_exception_events
            // always resolves to 8 on this path.
            val sessionJson = JSONObject()
            SettingsFlags(
                sessionJson.optInt(
                    "max_custom_exception_events", 8
                )
            )
        }

        // Parse features
        val featuresJson = json.getJSONObject("features")
        val features = Features(
            featuresJson.optBoolean("collect_reports", true),
            featuresJson.optBoolean("collect_anrs", false),
            featuresJson.optBoolean("collect_build_ids", false)
        )

        // Determine expiration date
        val expiresAtMillis = if (json.has("expires_at")) {
            // A present but non-numeric expires_at makes optLong return 0, which yields an expiry
            // time in the past.
            json.optLong("expires_at")
        } else {
            // Multiplying by 1000L promotes the arithmetic to Long, so large durations cannot
            // overflow Int. The default 3600 s gives now + 3,600,000 ms.
            System.currentTimeMillis() + (cacheDuration * 1000L)
        }

        return Settings(
            expiresAtMillis,
            sessionSettings,
            features,
            onDemandUploadRatePerMinute,
            onDemandBackoffBase,
            onDemandBackoffStepDurationSeconds
        )
    }

    override fun removeStateListener(listener: StateListener) {
    }

    override fun addSessionListener(listener: SessionListener) {
    }

    override fun onLogEvent(time: Long, message: String?) {
    }

    /**
     * Continuation for the settings fetch task: failures are only logged, and null is returned
     * whether or not the task succeeded.
     */
    override fun then(task: Task<Any?>): Any? {
        if (!task.isSuccessful) {
            Log.e("FirebaseCrashlytics", "Error fetching settings.", task.getException())
        }
        return null
    }

    /**
     * The bundle is ignored; the debug message is written only when the FirebaseCrashlytics tag is
     * loggable at DEBUG.
     */
    override fun logCrashlyticsEvent(bundle: Bundle?) {
        if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
            Log.d(
                "FirebaseCrashlytics",
                "Skipping logging Crashlytics event to Firebase, no Firebase Analytics",
                null
            )
        }
    }

    override fun removeSessionListener(listener: SessionListener) {
    }

    companion object {
        /**
         * Accepts both the standard and URL-safe alphabets and skips embedded whitespace. It
         * returns null on any other character, or when one character is left over after the last
         * complete group. A null input throws at the !!.
         */
        fun decodeBase64(s: String?): ByteStringOption? {
            var limit = s!!.length

            // Trims trailing padding and whitespace so that limit covers only significant
            // characters.
            while (limit > 0) {
                val c = s[limit - 1]
                if (c != '=' && c != '\n' && c != '\r' && c != ' ' && c != '\t') {
                    break
                }
                --limit
            }

            // limit * 6 / 8 is an upper bound on the output size, with Long arithmetic to avoid
            // overflow. For example, 6 significant characters reserve 4 bytes.
            val decodedBytes = ByteArray((limit * 6L / 8L).toInt())
            var pos = 0
            var buffer = 0
            var bits = 0

            for (i in 0 until limit) {
                val c = s[i]
                val decodedChar: Int
                decodedChar = when (c) {
                    in 'A'..'Z' -> {
                        c.code - 'A'.code
                    }

                    in 'a'..'z' -> {
                        c.code - 'a'.code + 26
                    }

                    in '0'..'9' -> {
                        c.code - '0'.code + 52
                    }

                    '+', '-' -> {
                        62
                    }

                    '/', '_' -> {
                        63
                    }

                    '\n', '\r', ' ', '\t' -> {
                        continue
                    }

                    else -> {
                        return null
                    }
                }

                // bits counts accepted characters, not bits. Every fourth character, the low 24
                // bits of buffer hold three whole bytes, and higher bits shifted in earlier are
                // dropped by toByte.
                buffer = buffer shl 6 or decodedChar
                bits++
                if (bits % 4 == 0) {
                    decodedBytes[pos++] = (buffer shr 16).toByte()
                    decodedBytes[pos++] = (buffer shr 8).toByte()
                    decodedBytes[pos++] = buffer.toByte()
                }
            }

            // The remainder decides the tail. With 6 characters, four emit 3 bytes and the last
            // two (remainder 2) are shifted by 12 to yield 1 more byte, for 4 in total. Remainder
            // 3 yields 2 bytes, and remainder 1 cannot encode a whole byte.
            when (bits % 4) {
                1 -> {
                    return null
                }

                2 -> {
                    buffer = buffer shl 12
                    decodedBytes[pos++] = (buffer shr 16).toByte()
                }

                3 -> {
                    buffer = buffer shl 6
                    decodedBytes[pos++] = (buffer shr 16).toByte()
                    decodedBytes[pos++] = (buffer shr 8).toByte()
                }
            }

            // Skipped whitespace can leave the array larger than what was written, so in that case
            // it is trimmed to pos.
            if (pos == decodedBytes.size) {
                return ByteStringOption(decodedBytes)
            } else {
                val adjustedBytes = decodedBytes.copyOf(pos)
                return ByteStringOption(adjustedBytes)
            }
        }

        /**
         * Each pair of characters forms one byte, with the first digit as the high nibble; for
         * example, a 4-character string gives 2 bytes. An odd length fails the require with
         * IllegalArgumentException.
         */
        fun decodeHex(s: String): ByteStringOption {
            require(s.length % 2 == 0) { "Unexpected hex string: $s" }

            val result = ByteArray(s.length / 2)
            for (i in result.indices) {
                val d1 = HexDigits.decode(s[i * 2]) shl 4
                val d2 = HexDigits.decode(s[i * 2 + 1])
                result[i] = (d1 + d2).toByte()
            }
            return ByteStringOption(result)
        }

        /**
         * Uses the remote value, converted from seconds to milliseconds, only when the value's
         * source is 1 or 2; for example, 30 becomes 30,000. Any other source gives the 120,000 ms
         * fallback.
         */
        fun getHuaweiRestartBannerMillis(): Long {
            val configService = AdManager.remoteConfig
            val retrievalStatus = configService.getValue("HUAWEI_RESTART_BANNER_SECONDS")
            val source = retrievalStatus.source

            if (source == 1 || source == 2) {
                return retrievalStatus.asLong() * 1000
            }

            return 120 * 1000L
        }

        /**
         * Returns true only when the name matches none of the eight listed header names, compared
         * case-insensitively. A null name matches none of them and so gives true.
         */
        fun isHopByHopHeader(name: String?): Boolean {
            return !name.equals("Connection", ignoreCase = true) && !name.equals(
                "Keep-Alive",
                ignoreCase = true
            ) && !name.equals(
                "Proxy-Authenticate", ignoreCase = true
            ) && !name.equals("Proxy-Authorization", ignoreCase = true) && !name.equals(
                "TE", ignoreCase = true
            ) && !name.equals("Trailers", ignoreCase = true) && !name.equals(
                "Transfer-Encoding", ignoreCase = true
            ) && !name.equals("Upgrade", ignoreCase = true)
        }

        /**
         * Stores the source text on the result, so it carries its string form alongside the
         * encoded bytes.
         */
        fun fromUtf8(text: String): ByteStringOption {
            val bytes = text.toByteArray(Charsets.UTF_8)
            return ByteStringOption(bytes).apply {
                utf8 = text
            }
        }

        /**
         * Copies the whole array, so later writes to bs do not change the returned value.
         */
        fun ofBytes(bs: ByteArray): ByteStringOption {
            val length = bs.size
            Bounds.checkOffsetAndCount(bs.size, 0, length)
            val data = bs.copyOfRange(0, length)
            return ByteStringOption(data)
        }

        /**
         * Returns a copy of the response with its body removed, leaving headers and status intact.
         * A null response, or one without a body, is returned as is.
         */
        fun stripBody(response: Response?): Response? {
            return if (response != null && response.body != null) {
                response.newBuilder().body(null).build()
            } else {
                response
            }
        }

        /**
         * Exhaustive over ReceiverType, so adding an enum constant causes a compile error until it
         * is mapped here. Screen and Wi-Fi scan share ReceiverAdapter and differ only by its
         * integer argument.
         */
        fun createReceiver(type: ReceiverType): ReceiverBase =
            when (type) {
                ReceiverType.BATTERY_STATE -> BatteryStateReceiver()
                ReceiverType.POWER_STATE -> PowerStateReceiver()
                ReceiverType.DEVICE_SHUTDOWN -> DeviceShutdownReceiver()
                ReceiverType.CALL_STATE -> CallStateReceiver()
                ReceiverType.RADIO_STATE -> RadioStateReceiver()
                ReceiverType.SCREEN_STATE -> ReceiverAdapter(0)
                ReceiverType.WIFI_SCAN -> ReceiverAdapter(1)
            }

        fun createNavEntry(
            context: Context?,
            destination: NavDestination,
            arguments: Bundle?,
            hostLifecycleState: Lifecycle.State,
            viewModelStoreOwner: NavViewModelStoreProvider?,
        ): NavBackStackEntry {
            // A fresh random UUID is the entry's id, so two calls with identical arguments produce
            // distinct back-stack entries.
            val uuid = UUID.randomUUID().toString()
            return NavBackStackEntry.create(context, destination, arguments, hostLifecycleState, viewModelStoreOwner, uuid, null)
        }
    }

    /**
     * Both ItemState accessors cast without checking, so any other input type throws
     * ClassCastException.
     */
    fun getCount(input: Any?): Int {
        return (input as ItemState).count
    }

    fun isFlagSet(input: Any?): Boolean {
        return (input as ItemState).flag
    }

    /**
     * Keeps the registrar's order. Named components are re-created with a ComponentFactory
     * wrapping the original and its name, and unnamed ones are added unchanged.
     */
    fun wrapComponents(registrar: ComponentRegistrar): List<Component<*>> {
        val components = ArrayList<Component<*>>()
        for (component in registrar.components) {
            val name = component.name
            if (name != null) {
                components.add((component as Component<Any?>).withFactory(ComponentFactory(10, name, component)))
            } else {
                components.add((component))
            }
        }
        return components
    }

    /**
     * Returns 1.0 whatever x and y are.
     */
    fun getScale(x: Float, y: Float): Float {
        return 1.0f
    }

}
