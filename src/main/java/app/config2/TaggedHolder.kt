/*
 * Bundles many unrelated helpers into one class that keeps two untyped slots, first and second,
 * whose meaning depends on which constructor filled them. Each constructor sets kind and fills the
 * slots, and each method casts the slots to the types its role needs, so calling a method on a
 * holder built for another role fails with ClassCastException. The roles include an MPEG timestamp
 * search, closed-caption track setup, event-message encoding, cache-key hashing, a key-value store
 * over SdkDatabase, config JSON mapping and permission checks. The class also implements several
 * listener and callback interfaces and forwards their calls to whatever the slots hold.
 */
package app.config2

import com.tordato.beldanex.R
import okhttp3.Response

import com.google.android.exoplayer2.extractor.ts.TsPayloadReader.TrackIdGenerator

import com.google.android.exoplayer2.source.SampleQueue

import Yc.L_2
import Yc.M_2

import device.DeviceSdk
import app.ads.base.ValueHolder
import app.json.JsonFallback
import crash.CrashLogger
import app.settings.SettingsHolder
import app.settings.TaskSchedulerConfigMapper
import repository.ServiceStateParser
import app.util2.DefaultTasks
import app.util2.GeneralConfigMapper
import app.util2.JsonFieldReader
import app.util2.KeyValueEntry
import app.util2.KeyValueTable
import app.util2.ParseFailure
import app.util2.ParsedConfig
import sdk.PhoneStateRepository
import sdk.ServiceStateDetector
import app.util2.PollingSource
import app.util2.SchedulerSettings
import app.util2.SdkDatabase
import app.util2.SdkLogger
import app.util2.SdkSettings
import app.util2.ServiceStateInfo
import app.util2.TaskScheduleDefaults
import app.util2.TaskSchedulerConfig
import app.util2.TaskTimings
import app.util2.TestConfig
import app.util2.TestServerItemMapper

import android.content.Context
import android.content.SharedPreferences
import android.content.res.Resources
import android.graphics.drawable.BitmapDrawable
import android.media.MediaCodec
import android.os.RemoteException
import android.telephony.ServiceState
import android.util.Log

import androidx.core.util.Pools
import androidx.media3.extractor.metadata.emsg.EventMessage

import com.bumptech.glide.load.Key
import com.bumptech.glide.util.LruCache

import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import com.android.installreferrer.api.ReferrerDetails
import com.facebook.internal.instrument.crashshield.CrashShieldHandler
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.extractor.BinarySearchSeeker.TimestampSearchResult
import com.google.android.exoplayer2.extractor.ExtractorInput
import com.google.android.exoplayer2.util.ParsableByteArray
import com.google.android.exoplayer2.util.TimestampAdjuster
import com.google.android.exoplayer2.util.Util
import com.tappx.a.D6_2

import com.google.android.exoplayer2.extractor.CeaUtil
import com.google.android.exoplayer2.extractor.DummyTrackOutput
import com.google.android.exoplayer2.extractor.TrackOutput

import io.reactivex.exceptions.CompositeException

import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.io.File
import java.io.IOException

import org.json.JSONException
import org.json.JSONObject

// Multi-role holder: what [first] and [second] hold depends on [kind].
open class TaggedHolder : w6.j_2, f1.f_2, Ma.a_2, InstallReferrerStateListener, D6_2, M_2, okhttp3.Callback, id.b_2 {
    /**
     * Set once by every constructor; the only readers are toString (kind 6) and the Int
     * constructor (kinds 1 and 28).
     */
    @JvmField
    val kind: Int

    /**
     * Untyped slot, cast at each use; storing the wrong type here surfaces only later, as a
     * ClassCastException in whichever method reads it.
     */
    @JvmField
    var first: Any? = null

    /**
     * Second untyped slot with the same casting rule; setValue and getValue also use it as the
     * backing value of a delegated property.
     */
    @JvmField
    var second: Any? = null

    constructor(kind: Int, first: Any?, second: Any?) {
        this.kind = kind
        this.first = first
        this.second = second
    }

    /**
     * Takes the second value before the first, the reverse of the three-argument constructor.
     */
    constructor(secondValue: Any?, flag: Boolean, firstValue: Any?, kind: Int) {
        this.kind = kind
        this.second = secondValue
        this.first = firstValue
    }

    /**
     * Kind 14 builds a ServiceStateParser from the first, second and third values of dependencies,
     * and readServiceState relies on this layout; any of the three having another type throws
     * here.
     */
    constructor(settingsHolder: SettingsHolder, dependencies: ValueHolder) {
        this.kind = 14
        this.first = settingsHolder
        val parser = ServiceStateParser()
        parser.phoneStateSource = dependencies.first as PhoneStateRepository
        parser.deviceSdk = dependencies.second as DeviceSdk
        parser.phoneStateHelper = dependencies.third as ServiceStateDetector
        this.second = parser
    }

    /**
     * Kind 16 is the layout that testConfigFromJson and testConfigToJson expect: the mapper in
     * first and the crash logger in second.
     */
    constructor(testServerItemMapper: TestServerItemMapper, crashReporter: CrashLogger) {
        this.kind = 16
        this.first = testServerItemMapper
        this.second = crashReporter
    }

    constructor(udpConfigItemMapper: PollingSource, crashReporter: CrashLogger) {
        this.kind = 19
        this.first = udpConfigItemMapper
        this.second = crashReporter
    }

    /**
     * Kind 13 is the layout parseConfig expects: the general mapper in first and the
     * task-scheduler mapper in second.
     */
    constructor(generalConfigMapper: GeneralConfigMapper, taskSchedulerConfigMapper: TaskSchedulerConfigMapper) {
        this.kind = 13
        this.first = generalConfigMapper
        this.second = taskSchedulerConfigMapper
    }

    /**
     * Kind 8 holds Resources and the default SharedPreferences, which readSavedLong, preferences
     * and resources read.
     */
    constructor(applicationContext: Context) {
        this.kind = 8
        this.first = applicationContext.resources
        this.second = androidx.preference.PreferenceManager.getDefaultSharedPreferences(applicationContext)
    }

    /**
     * Kind 7 serves d(); the fallback's maxFrames of 1024 matches the limit d() checks.
     */
    constructor(strategies: Array<Ma.a_2>) {
        this.kind = 7
        this.first = strategies
        val fallback = La.a_2()
        fallback.maxFrames = 1024
        this.second = fallback
    }

    /**
     * Only kinds 1 and 28 fill the slots: kind 1 gives getSafeKey a 1000-entry cache and a digest
     * pool, and kind 28 gives encode a 512-byte stream pair; any other kind leaves both slots
     * null.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            1 -> {
                first = LruCache<Key, String>(1000L)
                second = U6.d_2.a(10, common.MediaHelper(3))
            }
            28 -> {
                val stream = ByteArrayOutputStream(512)
                first = stream
                second = DataOutputStream(stream)
            }
        }
    }

    /**
     * Kind 11 keeps the caption formats in second and an output array of the same size, all null,
     * in first; createTracks fills the array and consumeUserData reads it.
     */
    constructor(formats: List<*>) {
        this.kind = 11
        this.second = formats
        this.first = arrayOfNulls<TrackOutput>(formats.size)
    }

    /**
     * Kind 5 gives searchForTimestamp its adjuster and a reusable buffer that each search resizes.
     */
    constructor(timestampAdjuster: TimestampAdjuster) {
        this.kind = 5
        this.first = timestampAdjuster
        this.second = ParsableByteArray()
    }

    constructor(cryptoInfo: MediaCodec.CryptoInfo) {
        this.kind = 4
        this.first = cryptoInfo
        this.second = MediaCodec.CryptoInfo.Pattern(0, 0)
    }

    /**
     * first must be a Context; a result of 0 is PackageManager.PERMISSION_GRANTED.
     */
    fun hasReadPhoneStatePermission(): Boolean {
        return androidx.core.content.ContextCompat.checkSelfPermission(first as Context, "android.permission.READ_PHONE_STATE") == 0
    }

    /**
     * Returns null when the device SDK lacks basic phone-state support; otherwise a null from
     * checkPermission becomes false, so only a real grant yields true.
     */
    fun hasBasicPhoneStatePermission(): Boolean? {
        return if ((second as DeviceSdk).supportsBasicPhoneState())
            checkPermission("android.permission.READ_BASIC_PHONE_STATE") == true
        else null
    }

    // True when neither location permission can be checked, or when either one is granted.
    fun hasLocationPermission(): Boolean {
        if (checkPermission("android.permission.ACCESS_COARSE_LOCATION") == null
            && checkPermission("android.permission.ACCESS_FINE_LOCATION") == null
        ) {
            return true
        }
        return checkPermission("android.permission.ACCESS_COARSE_LOCATION") == true
                || checkPermission("android.permission.ACCESS_FINE_LOCATION") == true
    }

    /**
     * Delegated-property setter: the value is stored and the callback in first runs only when the
     * new value differs by equals, so assigning an equal value triggers nothing.
     */
    fun setValue(thisRef: Any?, property: kotlin.reflect.KProperty<*>, value: Any?) {
        if (second != value) {
            second = value
            (first as Function0<*>).invoke()
        }
    }

    /**
     * Linear search of the type array in first, which returns the queue at the same index in
     * second; with duplicate types the first match wins.
     */
    fun trackForType(type: Int): TrackOutput {
        var index = 0
        while (true) {
            val trackTypes = first as IntArray
            if (index >= trackTypes.size) {
                break
            }
            if (type == trackTypes[index]) {
                return (second as Array<SampleQueue>)[index]
            }
            index++
        }
        // When no type matches, the caller gets a fresh DummyTrackOutput instead of an exception.
        com.google.android.exoplayer2.util.Log.w("BaseMediaChunkOutput", "Unmatched track of type: $type")
        return DummyTrackOutput()
    }

    override fun a(disposable: kd.b_2) {
        (first as id.b_2).a(disposable)
    }

    /**
     * Points the buffer at an empty array, dropping the bytes peeked by the previous search.
     */
    override fun onSeekFinished() {
        val empty = Util.EMPTY_BYTE_ARRAY
        val buffer = second as ParsableByteArray
        buffer.reset(empty, empty.size)
    }

    @Throws(IOException::class)
    override fun searchForTimestamp(input: ExtractorInput, targetTimestamp: Long): TimestampSearchResult {
        // Peeks at most 20000 bytes from the current position without consuming them; for example,
        // length 15000 at position 10000 gives 5000 bytes. Each found timestamp is compared with
        // the target: if it is past the target the result is a hit or an overestimate, if it is
        // within 100000 us below the target it is a hit, and otherwise scanning continues.
        val startPosition = input.position
        val bytesToSearch = Math.min(20000L, input.length - startPosition).toInt()
        val buffer = second as ParsableByteArray
        buffer.reset(bytesToSearch)
        input.peekFully(buffer.data, 0, bytesToSearch, false)
        // lastScrPosition is the buffer position after each pack is skipped, used for the
        // underestimate; lastNonTailingPosition is the position just after the last timestamp read
        // that fell short of the target.
        var lastScrPosition = -1
        var lastNonTailingPosition = -1
        // C.TIME_UNSET marks "no SCR time seen yet". This applies to both the local
        // tracking and the results returned below.
        var lastScrTimeUs = C.TIME_UNSET
        // At least 4 bytes must remain, matching the 4 bytes skipped after a match; any other
        // value advances the scan one byte at a time.
        while (buffer.bytesLeft() >= 4) {
            if (K1.x_2.f(buffer.data, buffer.position) != 442) {
                buffer.skipBytes(1)
                continue
            }
            buffer.skipBytes(4)
            val scrValue = K1.y_2.f(buffer)
            if (scrValue != C.TIME_UNSET) {
                val scrTimeUs = (first as TimestampAdjuster).adjustTsTimestamp(scrValue)
                if (scrTimeUs > targetTimestamp) {
                    // Example with a target of 5,000,000 us: if the first timestamp read is
                    // 5,200,000 the result is overestimated at the start position; if 4,800,000
                    // was seen earlier, the result is found at the position after that earlier
                    // timestamp.
                    return if (lastScrTimeUs == C.TIME_UNSET) TimestampSearchResult.overestimatedResult(scrTimeUs, startPosition)
                    else TimestampSearchResult.targetFoundResult(startPosition + lastNonTailingPosition)
                }
                // 100000 us of slack: a timestamp of 4,950,000 with a target of 5,000,000 gives
                // 5,050,000, which is past the target, so the current position counts as found.
                if (100000L + scrTimeUs > targetTimestamp) {
                    val position = startPosition + buffer.position
                    return TimestampSearchResult.targetFoundResult(position)
                }
                lastNonTailingPosition = buffer.position
                lastScrTimeUs = scrTimeUs
            }
            val limit = buffer.limit()
            // Skip the rest of the pack header and the PES packets that follow it.
            run skipPack@{
                // Ten bytes are needed here: nine are skipped and one more is read for the
                // stuffing length; with fewer, the scan ends at the limit.
                if (buffer.bytesLeft() < 10) {
                    buffer.setPosition(limit)
                } else {
                    buffer.skipBytes(9)
                    // Only the low three bits count, so the stuffing length is 0 to 7.
                    val stuffingLength = buffer.readUnsignedByte() and 7
                    if (buffer.bytesLeft() < stuffingLength) {
                        buffer.setPosition(limit)
                    } else {
                        buffer.skipBytes(stuffingLength)
                        if (buffer.bytesLeft() >= 4) {
                            // When this value appears, its header is skipped using the 2-byte
                            // length that follows it; a length that runs past the data ends the
                            // scan.
                            if (K1.x_2.f(buffer.data, buffer.position) == 443) {
                                buffer.skipBytes(4)
                                val headerLength = buffer.readUnsignedShort()
                                if (buffer.bytesLeft() < headerLength) {
                                    buffer.setPosition(limit)
                                    return@skipPack
                                }
                                buffer.skipBytes(headerLength)
                            }
                            while (buffer.bytesLeft() >= 4) {
                                val nextStartCode = K1.x_2.f(buffer.data, buffer.position)
                                // Stops at 442 or 441, or when the value shifted right by 8 is not
                                // 1, so the outer loop can examine that position again.
                                if (nextStartCode == 442 || nextStartCode == 441 || nextStartCode ushr 8 != 1) {
                                    break
                                }
                                buffer.skipBytes(4)
                                if (buffer.bytesLeft() < 2) {
                                    buffer.setPosition(limit)
                                    break
                                }
                                val packetLength = buffer.readUnsignedShort()
                                // Clamped to the limit so that a packet length larger than the
                                // remaining data cannot move the position past it.
                                buffer.setPosition(Math.min(buffer.limit(), buffer.position + packetLength))
                            }
                        } else {
                            buffer.setPosition(limit)
                        }
                    }
                }
            }
            lastScrPosition = buffer.position
        }
        // Reached when no timestamp went past the target or within 100000 us below it; without any
        // timestamp the result is NO_TIMESTAMP_IN_RANGE_RESULT.
        return if (lastScrTimeUs != C.TIME_UNSET) TimestampSearchResult.underestimatedResult(lastScrTimeUs, startPosition + lastScrPosition)
        else TimestampSearchResult.NO_TIMESTAMP_IN_RANGE_RESULT
    }

    /**
     * Arrays of 1024 or fewer elements are returned as they are. Otherwise the strategies in first
     * are tried in order until a result has at most 1024 elements, and a result still too long
     * goes to the fallback in second. For example, 3000 elements with a strategy that returns 800
     * gives 800. With no strategies, the fallback receives the original array.
     */
    override fun d(elements: Array<StackTraceElement>): Array<StackTraceElement> {
        if (elements.size <= 1024) {
            return elements
        }
        val strategies = first as Array<Ma.a_2>
        var trimmed = elements
        for (strategy in strategies) {
            if (trimmed.size <= 1024) {
                break
            }
            trimmed = strategy.d(elements)
        }
        return if (trimmed.size > 1024) (second as La.a_2).d(trimmed) else trimmed
    }

    /**
     * Parses with the configured service-state value, then copies the state and the parser's three
     * values into a new info whose detail is always null; a parser value that is non-null but not
     * an Int throws.
     */
    fun readServiceState(serviceState: ServiceState): ServiceStateInfo {
        val configValue = ((first as SettingsHolder).settings as SdkSettings).generalConfig.serviceStateConfig.value
        val parser = second as ServiceStateParser
        parser.parse(serviceState, configValue)
        val state = serviceState.state
        val primaryValue = parser.primaryValue as Int?
        val secondaryValue = parser.secondaryValue as Int?
        val extraValue = parser.extraValue as Int?
        val info = ServiceStateInfo()
        info.state = state
        info.detail = null
        info.primaryValue = primaryValue
        info.secondaryValue = secondaryValue
        info.extraValue = extraValue
        return info
    }

    /**
     * Acts only when the balancer's subchannel map holds this same subchannel object (compared by
     * identity) under a key built from its addresses. TRANSIENT_FAILURE or IDLE triggers a
     * name-resolution refresh, and IDLE also requests a connection. The stored state is replaced
     * and balancing updated unless the stored state is TRANSIENT_FAILURE and the new state is
     * CONNECTING or IDLE, so a failure state stays in place until READY or SHUTDOWN arrives.
     */
    override fun f(stateInfo: Yc.o_2) {
        val balancer = second as gd.r_2
        val children = balancer.subchannels
        val subchannel = first as L_2
        val address = subchannel.getAddresses()
        if (children.get(Yc.v_2(address.addresses, Yc.b_2.EMPTY)) === subchannel) {
            val newState = stateInfo.state
            val transientFailure = Yc.n_2.TRANSIENT_FAILURE
            val idle = Yc.n_2.IDLE
            if (newState == transientFailure || newState == idle) {
                balancer.helper.refreshNameResolution()
            }
            if (newState == idle) {
                subchannel.requestConnection()
            }
            val subchannelData = gd.r_2.stateHolder(subchannel)
            if ((subchannelData.stateInfo as Yc.o_2).state != transientFailure
                || newState != Yc.n_2.CONNECTING && newState != idle
            ) {
                subchannelData.stateInfo = stateInfo
                balancer.updateBalancingState()
            }
        }
    }

    /**
     * A null input gives back the default. Each missing key falls back to the matching default
     * field, and a value of the wrong type does the same through optInt/optString. A
     * JSONException, such as a server key whose value is not an array, discards every field read
     * so far and returns the whole default; for example, {"server_selection_method":"x"} keeps the
     * default thresholds and servers and only changes the method.
     */
    fun testConfigFromJson(input: JSONObject?, defaultConfig: TestConfig): TestConfig {
        if (input == null) {
            return defaultConfig
        }
        return try {
            val threshold = input.optInt("server_selection_latency_threshold", defaultConfig.serverSelectionLatencyThreshold)
            val threshold2g = input.optInt("server_selection_latency_threshold_2g", defaultConfig.serverSelectionLatencyThreshold2g)
            val threshold2gp = input.optInt("server_selection_latency_threshold_2gp", defaultConfig.serverSelectionLatencyThreshold2gp)
            val threshold3g = input.optInt("server_selection_latency_threshold_3g", defaultConfig.serverSelectionLatencyThreshold3g)
            val threshold3gp = input.optInt("server_selection_latency_threshold_3gp", defaultConfig.serverSelectionLatencyThreshold3gp)
            val threshold4g = input.optInt("server_selection_latency_threshold_4g", defaultConfig.serverSelectionLatencyThreshold4g)
            val selectionMethod = input.optString("server_selection_method", defaultConfig.serverSelectionMethod)
            val hasDownloadServers = input.has("download_servers")
            val mapper = first as TestServerItemMapper
            val downloadServers = if (hasDownloadServers) {
                mapper.fromJsonArray(input.getJSONArray("download_servers"))
            } else {
                defaultConfig.downloadServers
            }
            val uploadServers = if (input.has("upload_servers")) {
                mapper.fromJsonArray(input.getJSONArray("upload_servers"))
            } else {
                defaultConfig.uploadServers
            }
            val latencyServers = if (input.has("latency_servers")) {
                mapper.fromJsonArray(input.getJSONArray("latency_servers"))
            } else {
                defaultConfig.latencyServers
            }
            TestConfig(
                threshold, threshold2g, threshold2gp, threshold3g, threshold3gp, threshold4g,
                selectionMethod, downloadServers, uploadServers, latencyServers
            )
        } catch (e: JSONException) {
            SdkLogger.error("TestConfigMapper", e)
            defaultConfig
        }
    }

    /**
     * A blank input is reported as a ParseFailure without throwing. content.config must exist. The
     * general config is mapped first because the task config mapping takes it as an input.
     * lastModifiedAt, metaId, config_id and config_hash are required, so a missing one throws and
     * becomes a ParseFailure, while a missing cohort_id becomes an empty string through optString.
     * Any Exception, including a ClassCastException from the slots, is returned as a ParseFailure
     * instead of being thrown.
     */
    fun parseConfig(input: String): JsonFieldReader {
        if (input.isBlank()) {
            val error = IllegalArgumentException("Cannot construct config from blank string")
            return ParseFailure(error)
        }
        val result: JsonFieldReader
        result = try {
            val rootObject = JSONObject(input).getJSONObject("content")
            val configObject = rootObject.getJSONObject("config")
            val defaultGeneralConfig = JsonFieldReader.defaultGeneralConfig()
            val schedulerSettings = SchedulerSettings()
            val defaultTasks = DefaultTasks.tasks
            val defaultTaskConfig = TaskSchedulerConfig(schedulerSettings, defaultTasks, true)
            val generalConfig = (first as GeneralConfigMapper).map(configObject, defaultGeneralConfig, true)
            val taskTiming = TaskTimings.DEFAULT
            val scheduleDefaults = TaskScheduleDefaults(0L, 0L, taskTiming)
            val taskConfig = (second as TaskSchedulerConfigMapper).map(configObject, defaultTaskConfig, generalConfig, scheduleDefaults)
            val lastModifiedAt = rootObject.getString("lastModifiedAt")
            val metaId = rootObject.getInt("metaId")
            val configId = rootObject.getInt("config_id")
            val configHash = rootObject.getString("config_hash")
            val cohortId = rootObject.optString("cohort_id")
            val settings = SdkSettings(lastModifiedAt, metaId, configId, configHash, cohortId, generalConfig, taskConfig)
            ParsedConfig(settings)
        } catch (e: Exception) {
            ParseFailure(e)
        }
        return result
    }

    /**
     * Returns null when the device SDK reports no runtime permission support; a result of 0 is
     * PERMISSION_GRANTED.
     */
    fun checkPermission(permission: String): Boolean? {
        return if ((second as DeviceSdk).supportsRuntimePermissions())
            (first as Context).checkSelfPermission(permission) == 0
        else null
    }

    /**
     * Locks on the database; findEntry takes the same monitor again, which works because JVM
     * monitors are reentrant. The default is returned only when there is no entry; a stored value
     * that is not a decimal number makes toLong throw NumberFormatException.
     */
    fun getLong(key: String, defaultValue: Long?): Long? {
        synchronized(first as SdkDatabase) {
            val entry = findEntry(key)
            if (entry != null) {
                SdkLogger.debug("KeyValueRepository", "getLong result: " + entry)
                return entry.value.toLong()
            }
        }
        return defaultValue
    }

    fun testConfigToJson(config: TestConfig): JSONObject {
        val mapper = first as TestServerItemMapper
        val json: JSONObject = try {
            val result = JSONObject()
            result.put("server_selection_latency_threshold", config.serverSelectionLatencyThreshold)
            result.put("server_selection_latency_threshold_2g", config.serverSelectionLatencyThreshold2g)
            result.put("server_selection_latency_threshold_2gp", config.serverSelectionLatencyThreshold2gp)
            result.put("server_selection_latency_threshold_3g", config.serverSelectionLatencyThreshold3g)
            result.put("server_selection_latency_threshold_3gp", config.serverSelectionLatencyThreshold3gp)
            result.put("server_selection_latency_threshold_4g", config.serverSelectionLatencyThreshold4g)
            result.put("server_selection_method", config.serverSelectionMethod)
            result.put("download_servers", mapper.toJsonArray(config.downloadServers))
            result.put("upload_servers", mapper.toJsonArray(config.uploadServers))
            result.put("latency_servers", mapper.toJsonArray(config.latencyServers))
            result
        } catch (e: JSONException) {
            SdkLogger.error("TestConfigMapper", e)
            JsonFallback.forError(second as CrashLogger)
        }
        return json
    }

    /**
     * Stored as decimal text, so 42 becomes "42", which getLong parses back.
     */
    fun putLong(key: String, value: Long) {
        synchronized(first as SdkDatabase) {
            putString(key, value.toString())
        }
    }

    fun putString(key: String, value: String) {
        synchronized(first as SdkDatabase) {
            val values = (second as KeyValueTable).toContentValues(KeyValueEntry(key, value))
            (first as SdkDatabase).insert(second as KeyValueTable, values)
        }
    }

    /**
     * A missing key gives false; parseBoolean returns true only for "true" in any letter case, so
     * "1" or "yes" also give false.
     */
    fun getBoolean(key: String): Boolean {
        synchronized(first as SdkDatabase) {
            val entry = findEntry(key)
            if (entry != null) {
                SdkLogger.debug("KeyValueRepository", "getBoolean result: " + entry)
                return java.lang.Boolean.parseBoolean(entry.value)
            }
        }
        return false
    }

    fun getString(key: String, defaultValue: String?): String? {
        synchronized(first as SdkDatabase) {
            val entry = findEntry(key)
            if (entry != null) {
                SdkLogger.debug("KeyValueRepository", "getString result: " + entry)
                return entry.value
            }
        }
        return defaultValue
    }

    /**
     * Completion is passed straight to the observer in first.
     */
    override fun onComplete() {
        (first as id.b_2).onComplete()
    }

    /**
     * If the predicate in second accepts the error, the observer sees completion instead of the
     * error. If the predicate itself throws, the observer gets a CompositeException holding both
     * the original error and the predicate's error.
     */
    override fun onError(e: Throwable) {
        val observer = first as id.b_2
        val shouldComplete: Boolean
        try {
            shouldComplete = (second as rd.a_2).predicate.test(e)
        } catch (error: Throwable) {
            com.google.common.util.concurrent.d_2.A(error)
            observer.onError(CompositeException(e, error))
            return
        }
        if (shouldComplete) {
            observer.onComplete()
        } else {
            observer.onError(e)
        }
    }

    /**
     * Forwards the failure to the callback in first along with the call in second; anything that
     * callback throws is reported through jf.S_2.o and printed, never rethrown.
     */
    override fun onFailure(call: okhttp3.Call, e: IOException) {
        try {
            (first as jf.f_2).m(second as jf.s_2, e)
        } catch (error: Throwable) {
            jf.S_2.o(error)
            error.printStackTrace()
        }
    }

    override fun onInstallReferrerServiceDisconnected() {}

    /**
     * Skipped entirely while CrashShieldHandler marks this object as crashing. For code 0 the
     * referrer is read and saved only if it contains "fb" or "facebook" (case-sensitive), and then
     * the updated flag is set. Code 2 sets the flag without a referrer, and any other code changes
     * nothing. The connection is ended afterwards in every case, and any other Throwable goes to
     * CrashShieldHandler.
     */
    override fun onInstallReferrerSetupFinished(responseCode: Int) {
        if (CrashShieldHandler.isObjectCrashing(this)) {
            return
        }
        val referrerClient = first as InstallReferrerClient
        try {
            if (responseCode != 0) {
                if (responseCode == 2) {
                    com.facebook.FacebookSdk.getApplicationContext().getSharedPreferences("com.facebook.sdk.appEventPreferences", Context.MODE_PRIVATE).edit()
                        .putBoolean("is_referrer_updated", true).apply()
                }
            } else {
                val installReferrer: ReferrerDetails
                try {
                    installReferrer = referrerClient.installReferrer
                } catch (e: RemoteException) {
                    // On RemoteException, return without setting the flag; the connection is
                    // still ended, and a failure to end it is ignored as below.
                    runCatching { referrerClient.endConnection() }
                    return
                }
                val referrerUrl = installReferrer.installReferrer
                if (referrerUrl != null
                    && (referrerUrl.contains("fb", false) || referrerUrl.contains("facebook", false))
                ) {
                    com.facebook.FacebookSdk.getApplicationContext().getSharedPreferences("com.facebook.sdk.appEventPreferences", Context.MODE_PRIVATE).edit()
                        .putString("install_referrer", referrerUrl).apply()
                }
                com.facebook.FacebookSdk.getApplicationContext().getSharedPreferences("com.facebook.sdk.appEventPreferences", Context.MODE_PRIVATE).edit()
                    .putBoolean("is_referrer_updated", true).apply()
            }
            try {
                referrerClient.endConnection()
            } catch (e: Exception) {
            }
            return
        } catch (e: Throwable) {
            CrashShieldHandler.handleThrowable(e, this)
            return
        }
    }

    /**
     * The raw response is converted with httpCall.c first. If that throws, the callback's failure
     * path m runs instead; otherwise the parsed result goes to k. A throw from k is only logged,
     * so m is never called for it.
     */
    override fun onResponse(call: okhttp3.Call, response: Response) {
        val callback = first as jf.f_2
        val httpCall = second as jf.s_2
        val parsed: jf.K_2
        try {
            parsed = httpCall.c(response)
        } catch (e: Throwable) {
            jf.S_2.o(e)
            try {
                callback.m(httpCall, e)
            } catch (error: Throwable) {
                jf.S_2.o(error)
                error.printStackTrace()
            }
            return
        }
        try {
            callback.k(httpCall, parsed)
        } catch (e: Throwable) {
            jf.S_2.o(e)
            e.printStackTrace()
        }
    }

    /**
     * Deletes the rows whose id column matches the value B7.s_2.n derives from the key; the nested
     * lock on the same monitor is reentrant.
     */
    fun remove(key: String) {
        synchronized(first as SdkDatabase) {
            synchronized(first as SdkDatabase) {
                (first as SdkDatabase).delete(second as KeyValueTable, "id", B7.s_2.n(key))
            }
        }
    }

    /**
     * Queries the table in second by its id column for this key and passes the query result to
     * Kd.j_2.Z; the outcome is cast to a nullable entry, so an absent key yields null.
     */
    fun findEntry(key: String): KeyValueEntry? {
        val entry: KeyValueEntry?
        synchronized(first as SdkDatabase) {
            entry = Kd.j_2.Z(
                (first as SdkDatabase).query(
                    second as KeyValueTable,
                    listOf(*arrayOf("id")),
                    listOf(*arrayOf(key))
                )
            ) as KeyValueEntry?
        }
        return entry
    }

    /**
     * Needs 9 bytes, made of two 4-byte ints and one byte. The rest of the buffer goes to CeaUtil
     * only when all three header values match; otherwise those 9 bytes are consumed and the data
     * is ignored. createTracks must run first so the output array holds real tracks.
     */
    fun consumeUserData(presentationTimeUs: Long, userData: ParsableByteArray) {
        if (userData.bytesLeft() < 9) {
            return
        }
        val startCode = userData.readInt()
        val identifier = userData.readInt()
        val typeCode = userData.readUnsignedByte()
        if (startCode == 434 && identifier == 1195456820 && typeCode == 3) {
            CeaUtil.consume(presentationTimeUs, userData, first as Array<TrackOutput>)
        }
    }

    /**
     * Delegates to the encoder held in second.
     */
    override fun s(options: w6.g_2): Int {
        return (second as w6.j_2).s(options)
    }

    /**
     * Creates an empty file named by first inside the directory held in second; createNewFile
     * returns false without error when the file already exists, and an IOException is only logged.
     */
    fun createMarker() {
        val markerName = first as String
        try {
            val fileStore = second as Ja.b_2
            File(fileStore.d as File, markerName).createNewFile()
        } catch (e: IOException) {
            Log.e("FirebaseCrashlytics", "Error creating marker: $markerName", e)
        }
    }

    /**
     * Kind 6 prints its two string slots joined by a comma; any other kind uses the default object
     * string.
     */
    override fun toString(): String {
        return when (kind) {
            6 -> (first as String) + ", " + (second as String)
            else -> super.toString()
        }
    }

    /**
     * Unwraps the drawable's bitmap, wraps it with the bitmap pool in first, and lets the encoder
     * in second write the file.
     */
    override fun u(data: Any?, file: File, options: w6.g_2): Boolean {
        val bitmap = ((data as z6.z_2<*>).get() as BitmapDrawable).bitmap
        val bitmapPool = first as A6.a_2
        val resource = G6.c_2(bitmapPool, bitmap)
        return (second as w6.j_2).u(resource, file, options)
    }

    /**
     * Creates one output per format, in list order, each with a fresh id from the generator. Each
     * format's MIME type must be application/cea-608 or application/cea-708, or checkArgument
     * throws IllegalArgumentException and leaves the rest of the array null. The new format copies
     * only the id, MIME type, selection flags, language, accessibility channel and initialization
     * data.
     */
    fun createTracks(extractorOutput: L8.m, idGenerator: TrackIdGenerator) {
        var index = 0
        while (true) {
            val outputs = first as Array<TrackOutput?>
            if (index >= outputs.size) {
                return
            }
            idGenerator.generateNewId()
            val output = extractorOutput.track_2(idGenerator.trackId, 3)
            val format = (second as List<*>)[index] as Format
            val mimeType = format.sampleMimeType
            com.google.android.exoplayer2.util.Assertions.checkArgument(
                "application/cea-608" == mimeType || "application/cea-708" == mimeType,
                "Invalid closed caption mime type provided: $mimeType"
            )
            val builder = Format.Builder()
            builder.setId(idGenerator.formatId)
            builder.setSampleMimeType(mimeType)
            builder.setSelectionFlags(format.selectionFlags)
            builder.setLanguage(format.language)
            builder.setAccessibilityChannel(format.accessibilityChannel)
            builder.setInitializationData(format.initializationData)
            output.format(builder.build())
            outputs[index] = output
            index++
        }
    }

    /**
     * Reuses the shared streams, and reset clears the previous bytes so each array holds this
     * message only. The layout is the scheme id, a 0 byte, the value (empty when null), a 0 byte,
     * two 8-byte longs and then the message data. writeBytes keeps only the low byte of each char;
     * for example, scheme "a" with a null value starts with 'a', 0, 0.
     */
    fun encode(message: EventMessage): ByteArray {
        val byteStream = first as ByteArrayOutputStream
        byteStream.reset()
        val dataStream = second as DataOutputStream
        try {
            dataStream.writeBytes(message.schemeIdUri)
            dataStream.writeByte(0)
            val value = message.value
            dataStream.writeBytes(value ?: "")
            dataStream.writeByte(0)
            dataStream.writeLong(message.durationMs)
            dataStream.writeLong(message.id)
            dataStream.write(message.messageData)
            dataStream.flush()
            return byteStream.toByteArray()
        } catch (e: IOException) {
            throw RuntimeException(e)
        }
    }

    /**
     * Checks the LRU cache first. On a miss the key is hashed with a pooled digest and each digest
     * byte becomes two hex characters; for example, byte 0xAB maps to digits[10] and digits[11].
     * The shared char array is locked while it is filled and copied. The pooled container is
     * released even if hashing throws, and every result, new or cached, is put back into the
     * cache.
     */
    fun getSafeKey(key: Key): String? {
        var safeKey: String?
        synchronized(first as LruCache<Key, String>) {
            safeKey = (first as LruCache<Key, String>).get(key)
        }
        if (safeKey == null) {
            val container = (second as Pools.Pool<Any>).acquire() as B6.PooledDigest
            try {
                key.updateDiskCacheKey(container.messageDigest)
                val digest = container.messageDigest.digest()
                val hexChars = T6.HexChars.sha256Chars
                synchronized(hexChars) {
                    for (i in digest.indices) {
                        val value = digest[i]
                        val position = i * 2
                        val hexDigits = T6.HexChars.digits
                        hexChars[position] = hexDigits[(value.toInt() and 0xff) ushr 4]
                        hexChars[position + 1] = hexDigits[value.toInt() and 0xf]
                    }
                    safeKey = String(hexChars)
                }
            } finally {
                (second as Pools.Pool<Any>).release(container)
            }
        }
        synchronized(first as LruCache<Key, String>) {
            (first as LruCache<Key, String>).put(key, safeKey)
            return safeKey
        }
    }

    /**
     * Returns -1 when the preferences are null or the key has never been written.
     */
    fun readSavedLong(): Long {
        val preferences = second as SharedPreferences?
        return if (preferences != null) preferences.getLong((first as Resources).getString(R.string.pref_key_last_interstitial_time), -1L) else -1L
    }

    // Kind 8: the ad preferences, their key strings, and when an interstitial last closed.
    val preferences: SharedPreferences?
        get() = second as SharedPreferences?

    val resources: Resources
        get() = first as Resources

    /**
     * Same value as readSavedLong.
     */
    fun lastInterstitialTime(): Long = readSavedLong()

    /**
     * Delegated-property getter returning the value that setValue stores in second.
     */
    fun getValue(thisRef: Any?, property: kotlin.reflect.KProperty<*>): Any? {
        return second
    }
}
