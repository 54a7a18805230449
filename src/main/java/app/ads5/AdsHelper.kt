/*
 * Gathers, in one class, many interface implementations whose behaviour is picked by the
 * constructor's type value, plus static helpers that read remote config, check triggers and
 * convert JSON. The companion methods work on their own: they read remote config keys with a fixed
 * default for each, parse a JSON response into a refresh time and id, and merge data-limit JSON
 * into an A3_2 and back. The instance methods cover several areas: a one-time NTP offset load
 * guarded by two locks, building column maps from records, container construction, codec list
 * lookups, metadata retriever setup and preference summaries. Many overrides return a fixed null,
 * empty, false or true value, or throw.
 */
package app.ads5

import com.tordato.beldanex.R
import G6.z_2


import L8.m
import L8.o_2
import com.google.android.exoplayer2.extractor.TrackOutput

import M6.d_2
import M6.e_2

import Q0.s_2

import T8.h_2

import Tb.r_2

import V1.j_2

import Vc.J_2

import Z6.A3_2
import Z6.E6_2
import Z6.R8_2
import Z6.T1_2
import Z6.U2_2
import Z6.V3_2
import Z6.V_2
import Z6.W_2
import Z6.Z2
import Z6.t4_2
import Z6.z6_2

import android.content.res.AssetFileDescriptor
import android.media.MediaCodecInfo
import android.media.MediaCodecList
import android.media.MediaMetadataRetriever
import android.telephony.TelephonyManager
import android.text.TextUtils

import androidx.preference.ListPreference
import androidx.preference.Preference

import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

import config.RemoteConfigManager

import rules.RuleOperator

import java.io.File
import java.io.IOException
import java.util.HashMap
import java.util.LinkedHashMap

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import z5.g_2

import z9.x_2

/**
 * The type value is read only by construct() and a(input), where it picks which container to build
 * or which record to convert.
 */
class AdsHelper(val type: Int) : x_2, B6.a_2, SuccessContinuation<Void?, Boolean>, z_2, m, d_2, N2.b_2,
    s_2, h_2, r_2, U6.c_2, j_2, Z2, U2_2, W_2 {

    companion object {
        /**
         * logError and logMessage have empty bodies, so calls to them produce no output.
         */
        @JvmStatic
        fun logError(
            message: String,
            exception: Exception?
        ) {
        }

        @JvmStatic
        fun logMessage(message: String) {

        }

        @JvmField
        var INSTANCE: AdsHelper? = null

        @JvmStatic
        fun matchesTriggers(executionBundle: z6_2, triggers: List<T1_2>): Boolean {
            // The execution id is read once and used in both the failure log and the success log.
            val execId = executionBundle.e()

            for (trigger in triggers) {
                // Triggers are checked in list order, and the first one whose b returns false ends
                // the check, so later triggers are not evaluated; an empty list passes and logs
                // the can-execute line.
                if (!trigger.b(executionBundle)) {
                    t4_2.f(
                        "TriggerChecker",
                        "$execId failed matching trigger ${trigger::class.java.simpleName} for ${trigger.a()}"
                    )
                    return false
                }
            }
            t4_2.f("TriggerChecker", " Can execute$execId")
            return true
        }

        // Only values coming from defaults or the remote config are used; anything else means OR
        @JvmStatic
        fun getAdRuleOperator(): RuleOperator {
            val data = RemoteConfigManager.getInstance().remoteConfig.d("ADS_RULE_CLICKS_AND_TIME")
            // Only source values 1 and 2 count as configured; any other source gives OR whatever
            // the stored string is.
            if (data.b != 1 && data.b != 2) {
                return RuleOperator.OR
            }
            // The match is exact after trimming, so " AND " gives AND, but "And" is not listed and
            // falls to OR.
            return when (data.d().trim()) {
                "e", "E", "AND", "and" ->
                    RuleOperator.AND

                "or", "ou", "OR", "OU" ->
                    RuleOperator.OR

                else -> RuleOperator.OR
            }
        }

        @JvmStatic
        fun getInteractionsBetweenInterstitials(): Int {
            val data = RemoteConfigManager.getInstance().remoteConfig.d("interactions_between_interstitials")
            // An unconfigured value falls back to 3; a configured long is narrowed with toInt, so
            // a value outside the Int range wraps.
            return (if (data.b != 1 && data.b != 2) 3L else data.c()).toInt()
        }

        @JvmStatic
        fun getNewTimeBetweenInterstitials(): Long {
            val data = RemoteConfigManager.getInstance().remoteConfig.d("NEW_TIME_BETWEEN_INTERSTITIALS")

            var seconds = 180L
            if (data.b == 1 || data.b == 2) {
                // If reading the value as a long throws, the default of 180 seconds is kept.
                seconds = runCatching { data.c() }.getOrDefault(180L)
            }
            // Negative values are clamped to zero before converting to milliseconds, for example
            // 180 becomes 180000 and -5 becomes 0.
            return seconds.coerceAtLeast(0L) * 1000L
        }

        @JvmStatic
        fun parseOneDt(rawAdsResponse: String?): D7.b_2 {
            // A null or empty response is logged and yields refresh time -1 with an empty id.
            if (TextUtils.isEmpty(rawAdsResponse)) {
                J_2.C("%s : empty one dt",
                    "OneDTParser"
                )
                return D7.b_2(-1L, "")
            }

            try {
                val response = JSONObject(rawAdsResponse!!)
                val data = response.optJSONObject("data")
                // The property name is compared ignoring case, so "OneDtId" matches; a missing
                // data object or any other name falls through to the same -1 and empty result used
                // for errors.
                if (data != null && "onedtid".equals(data.optString("propertyName", ""), ignoreCase = true)) {
                    val oneDtId = data.optString("propertyValue", "")
                    // A missing or non-numeric refreshTime gives -1, and a missing propertyValue
                    // gives an empty id.
                    val refreshTime = data.optLong("refreshTime", -1L)
                    return D7.b_2(refreshTime, oneDtId)
                }
            } catch (e: Exception) {
                    // A malformed response is reported under ONE_DT_PARSE_ERROR and logged, then
                    // the default result is returned.
                    T2.c_2.c(H7.c_2.ONE_DT_PARSE_ERROR, e)
                    J_2.C("%s : failed parse one dt",
                        "OneDTParser"
                    )
            }
            return D7.b_2(-1L, "")
        }

        @JvmStatic
        fun parseDataLimits(dataLimits: JSONObject?, current: A3_2): A3_2 {
            // With no JSON, the current limits are returned unchanged.
            if (dataLimits == null) {
                return current
            }
            return try {
                // Each field falls back to the matching value in current when the helper returns
                // null, so a JSON object holding only days keeps the current kilobytes and app
                // status mode.
                val kilobytes = V3_2.M("kilobytes", dataLimits) ?: current.kilobytes
                val days = V3_2.M("days", dataLimits) ?: current.days
                val appStatusMode = V3_2.L("app_status_mode", dataLimits)

                A3_2(
                    kilobytes,
                    days,
                    if (appStatusMode != null) E6_2.a(appStatusMode) else current.appStatusMode
                )
            } catch (e: JSONException) {
                // Any JSONException discards fields already read and returns current as it was.
                current
            }
        }

        @JvmStatic
        fun toJsonObject(input: A3_2): JSONObject {
            // The three keys mirror the ones parseDataLimits reads, with the app status mode
            // written through its a() value.
            return try {
                JSONObject().apply {
                    put("kilobytes", input.kilobytes)
                    put("days", input.days)
                    put(
                        "app_status_mode",
                        input.appStatusMode.a()
                    )
                }
            } catch (_: JSONException) {
                // A put failure yields an empty object rather than a partly filled one.
                JSONObject()
            }
        }
    }

    override fun d() = emptyList<Nothing>()
    override fun a(i: Int): Boolean? = null
    override fun a(): Int? = null
    override fun q(i: Int): Int? = null
    override fun g(i: Int): Int? = null
    override fun h(i: Int): String? = null
    override fun d(i: Int): String? = null
    override fun m(seekMap: L8.t_2) {
        throw UnsupportedOperationException()
    }

    override fun track_2(id: Int, type: Int): TrackOutput {
        throw UnsupportedOperationException()
    }

    override fun startSeek(position: Long) {
    }

    override fun o(i: Int): String? = null
    override fun k(input: L8.h_2): Long {
        return -1L
    }

    override fun cancelLoad() {
    }

    @Throws(IOException::class)
    override fun load() {
        // loaderLock is held for the whole call, so two callers cannot both run the NTP query here.
        // valueLock only guards isInitialized and elapsedRealtimeOffsetMs.
        synchronized(A9.SntpClient.loaderLock) {
            synchronized(A9.SntpClient.valueLock) {
                // Once the offset has been loaded, later calls return here without querying again.
                if (A9.SntpClient.isInitialized) {
                    return
                }
            }

            // The query runs under loaderLock only, so readers that take valueLock are not blocked
            // while it runs. If it throws, isInitialized stays false and the next load() tries
            // again.
            val extendFrom = A9.SntpClient.loadNtpTimeOffsetMs()

            // The offset is written before isInitialized under the same lock, so a reader that sees
            // isInitialized true under valueLock also sees the offset.
            synchronized(A9.SntpClient.valueLock) {
                A9.SntpClient.elapsedRealtimeOffsetMs = extendFrom
                A9.SntpClient.isInitialized = true
            }
        }
    }

    override fun createSeekMap_2(): L8.t_2 = o_2(androidx.media3.common.C.TIME_UNSET)
    override fun u(): Float = 1.0f
    override fun j(speed: Float) = false
    override fun e(speed: Float): Boolean = throw IllegalStateException("not implemented")
    override fun r(): Float = 0.0f
    override fun c(manager: TelephonyManager) = emptyList<Nothing>()
    /**
     * The argument must be a list that supports clear; it is emptied in place.
     */
    override fun n(list: Any) {
        (list as MutableList<Any?>).clear()
    }

    /**
     * Type 16 builds an ArrayList; every other type builds a LinkedHashMap, which keeps insertion
     * order.
     */
    override fun construct(): Any = when (type) {
        16 -> arrayListOf<Any>()
        else -> LinkedHashMap<String?, Any?>()
    }

    override fun getCodecCount() = MediaCodecList.getCodecCount()
    override fun getCodecInfoAt(index: Int): MediaCodecInfo = MediaCodecList.getCodecInfoAt(index)
    /**
     * Returns true only for feature "secure-playback" together with MIME type "video/avc"; the
     * capabilities argument is not consulted.
     */
    override fun a(feature: String, mimeType: String, secureCapabilities: MediaCodecInfo.CodecCapabilities): Boolean {
        return "secure-playback" == feature && "video/avc" == mimeType
    }

    override fun b(feature: String, secureCapabilities: MediaCodecInfo.CodecCapabilities): Boolean {
        return false
    }

    override fun secureDecodersExplicit() = false
    override fun t(retriever: MediaMetadataRetriever, descriptor: Any) {
        // The descriptor must be an AssetFileDescriptor; passing its offset and length limits the
        // retriever to that slice of the underlying file.
        val videoDescriptor: AssetFileDescriptor = descriptor as AssetFileDescriptor
        retriever.setDataSource(
            videoDescriptor.fileDescriptor,
            videoDescriptor.startOffset,
            videoDescriptor.length
        )
    }

    override fun d(listener: e_2) {}
    /**
     * Unlike d, which ignores the listener, v starts it at once on the calling thread.
     */
    override fun v(listener: e_2) {
        listener.onStart()
    }

    override fun then(o: Void?): Task<Boolean> {
        // Whatever the input, the continuation yields an already completed task holding true.
        return Tasks.forResult(true)
    }

    override fun h(preference: Preference): CharSequence {
        val listPreference = preference as ListPreference
        // TextUtils.isEmpty also treats a null entry as empty, so the not-set string is shown
        // until an entry is selected.
        return if (TextUtils.isEmpty(listPreference.entry)) (listPreference.context.getString(R.string.pref_summary_not_set)) else listPreference.entry!!
    }

    override fun e(i: Int): Boolean? = null
    override fun c(i: Int): String? = null
    override fun s(i: Int): Int? = null
    override fun b(i: Int): Boolean? = null
    override fun isEmpty() = true
    override fun f(i: Int): Boolean? = null
    override fun l(i: Int): Boolean? = null

    override fun endTracks() {
        throw UnsupportedOperationException()
    }

    override fun c(): String? = null
    override fun f(key: com.bumptech.glide.load.Key): File? = null
    override fun b(): Int? = null
    override fun g(): X2.a_2 = throw IllegalStateException("not implemented")
    override fun a(input: Any?): Any {
        return when (type) {
            // Type 22 converts an R8_2 record into a map keyed by column name; any other type
            // takes the V_2 branch.
            22 -> {
                val row = input as R8_2
                val map = HashMap<String, Any?>()
                t4_2.a()
                // These columns are always written, even when null; the connection id and start
                // time are added only when set.
                map["_id"] = row.id
                map["TIME"] = row.timeMs
                map["NAME"] = row.name
                map["APP_VRS_CODE"] = row.appVersionCode
                map["DC_VRS_CODE"] = row.dcVersionCode
                map["DB_VRS_CODE"] = row.dbVersionCode
                map["ANDROID_VRS"] = row.androidVersion
                map["ANDROID_SDK"] = row.androidSdk
                map["CLIENT_VRS_CODE"] = row.clientVersionCode
                map["COHORT_ID"] = row.cohortId
                map["REPORT_CONFIG_REVISION"] = row.reportConfigRevision
                map["REPORT_CONFIG_ID"] = row.reportConfigId
                map["CONFIG_HASH"] = row.configHash

                row.connectionId?.let {
                    map["CONNECTION_ID"] = it
                }
                row.connectionStartTime?.let {
                    map["CONNECTION_START_TIME"] = it
                }
                // Location values are only written when both latitude and longitude are known
                row.location?.let {
                    // Inside this check latitude and longitude are known to be non-null, so they
                    // are always written, while the remaining location fields are each written
                    // only when set. For example, latitude 1.0, longitude 2.0 and a null altitude
                    // give LATITUDE and LONGITUDE entries but no ALTITUDE entry.
                    if (it.latitude != null && it.longitude != null) {
                        val altitude = it.altitude
                        val latitude = it.latitude
                        val longitude = it.longitude
                        altitude?.let {
                            map["ALTITUDE"] = it
                        }
                        latitude?.let {
                            map["LATITUDE"] = it
                        }
                        longitude?.let {
                            map["LONGITUDE"] = it
                        }
                        it.accuracy?.let {
                            map["LOC_ACCURACY"] = it
                        }
                        it.age?.let {
                            map["LOC_AGE"] = it
                        }
                        it.mockingEnabled?.let {
                            // The boolean is stored as an integer, true as 1 and false as 0.
                            map["LOC_MOCKING_ENABLED"] = if (it) 1 else 0
                        }
                        it.speed?.let {
                            map["LOC_SPEED"] = it
                        }
                        it.time?.let {
                            map["LOC_TIME"] = it
                        }
                        it.provider?.let {
                            map["LOC_PROVIDER"] = it
                        }
                        it.mslAltitudeMeters?.let {
                            map["LOC_MSL_ALTITUDE_METERS"] = it
                        }
                        it.mslAltitudeAccuracyMeters?.let {
                            map["LOC_MSL_ALTITUDE_ACCURACY_METERS"] = it
                        }
                        it.altitudeAccuracyMeters?.let {
                            map["ALTITUDE_ACCURACY_METERS"] = it
                        }
                    }
                }
                // Wi-Fi columns are written even when null; channel width, standard and
                // information elements only when set.
                map["WF_BSSID"] = row.wifiBssid
                map["WF_SSID"] = row.wifiSsid
                map["WF_RSSI"] = row.wifiRssi
                map["WF_FREQUENCY"] = row.wifiFrequency
                map["WF_CAPABILITIES"] = row.wifiCapabilities
                row.wifiChannelWidth?.let {
                    map["WF_CHANNEL_WIDTH"] = it
                }
                row.wifiStandard?.let {
                    map["WF_STANDARD"] = it
                }
                row.wifiInformationElements?.let {
                    map["WF_INFORMATION_ELEMENTS"] = it
                }
                // The result is a HashMap, so iteration order does not follow the order in which
                // columns were added.
                return map
            }
            else -> {
                // Any type other than 22 expects a V_2. The value of each result goes into the
                // array in list order.
                val row = input as V_2
                val array = JSONArray()
                // An empty results list still stores an empty array under the results key.
                row.results.forEach {
                    array.put(it.value)
                }

                val map = HashMap<String, Any?>()
                // The array is stored as a JSONArray object itself, not as its string form.
                map["CONNECTIVITY_ASSISTANT_RESULTS"] = array
                map["CONNECTIVITY_ASSISTANT_ENTITY_ID"] = row.entityId
                map
            }
        }
    }
    override fun i(i: Int): Int? = null
    override fun p(key: com.bumptech.glide.load.Key, writer: g_2) {
    }
}
