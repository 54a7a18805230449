/*
 * Bundles many separate roles behind one class: SIM subscription queries, 5G and
 * network-generation checks, power and app-state probes, job and alarm scheduling of pipeline
 * tasks, cross-task delay gating, timed cue assembly, keyed string caches, a client builder, a
 * font request description, a preference-backed queue and a builder of W_2. Each constructor sets
 * kind and stores its arguments in the five untyped slots context, manager, helper, provider and
 * source. Methods cast those slots to the types their role expects, and interface methods shared
 * by several roles branch on kind. Calling a method on an instance built for another role throws
 * ClassCastException or sees null, so each method must be paired with the matching constructor.
 * The cache methods lock each map on itself, and the queue loader locks its deque.
 */
package app.telephony

import Ga.W_2
import android.app.ActivityManager
import android.app.AlarmManager
import android.app.Application
import android.app.PendingIntent
import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.app.usage.UsageStatsManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.PowerManager
import android.telephony.SubscriptionInfo
import android.telephony.SubscriptionManager
import android.telephony.TelephonyManager
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import android.util.Pair
import android.view.View
import com.connectivityassistant.sdk.data.task.LongRunningJobService
import config.ConfigRepository
import core.SdkUtils
import device.DeviceSdk
import mapper.PipelineBundleMapper
import org.json.JSONArray
import player.PlayerFactory
import repository.SdkRepository
import repository.ServiceStateParser
import sdk.BundleMapper
import sdk.CrossTaskDelay
import sdk.ExecutionPipeline
import sdk.ExecutionState
import sdk.Logger
import sdk.NetworkGeneration
import sdk.NrState
import sdk.PhoneStateRepository
import sdk.PipelineData
import sdk.SdkConfig
import sdk.ServiceLocator
import sdk.ServiceStateDetector
import sdk.Task
import sdk.TelephonyManagerWrapper
import sdk.TelephonySubscriptions
import sdk.TelephonySupport
import sdk.TriggerFactory
import app.util2.VideoTestConfig
import tasks.TaskRepository
import video.VideoPlayerSourceFactory
import java.util.ArrayDeque
import java.util.Arrays
import java.util.Collections
import java.util.TreeMap
import java.util.TreeSet
import java.util.concurrent.ScheduledThreadPoolExecutor

/**
 * Casts of the slots to generic maps, lists and arrays are unchecked, so a slot holding the right
 * container with the wrong element type fails only when an element is read or written, not at the
 * cast itself. In several methods that branch on kind, every unlisted kind takes the same branch
 * as the main one.
 */
@Suppress("UNCHECKED_CAST")
class ConnectivityHelper : B1.e_2, TelephonySubscriptions, ExecutionPipeline, o9.d_2 {
    // Selects which of the combined behaviours this instance provides; set by each constructor
    val kind: Int

    /**
     * General constructor for roles with no dedicated constructor, such as kind 6, whose alarm
     * methods expect context to be a Context, manager an AlarmManager, helper a DeviceSdk and
     * source a BundleMapper. The caller must put each argument in the slot that the chosen role's
     * methods cast it to. Nothing here checks the types, so a mismatch only shows later as a
     * ClassCastException.
     */
    constructor(context: Any?, manager: Any?, source: Any?, helper: Any?, provider: Any?, kind: Int) {
        this.kind = kind
        this.context = context
        this.manager = manager
        this.source = source
        this.helper = helper
        this.provider = provider
    }

    /**
     * Kind 11, the subscription role. provider caches the active data subscription id, read once
     * here on R and later and null before that. getCachedValue returns this stored value, so a
     * later change of data SIM is not seen by the instance. source stays null until getMccMncJson
     * fills it.
     */
    constructor(deviceSdk: DeviceSdk, repository: SdkRepository, subscriptionManager: SubscriptionManager?) {
        kind = 11
        context = deviceSdk
        manager = repository
        helper = subscriptionManager
        provider = if (deviceSdk.isAtLeastR()) SubscriptionManager.getActiveDataSubscriptionId() else null
    }

    /**
     * Kind 5 stores the source factory in context, the player factory in manager and the test
     * config in source; helper and provider stay null.
     */
    constructor(videoPlayerSourceFactory: VideoPlayerSourceFactory, playerFactory: PlayerFactory?, testConfig: VideoTestConfig?) {
        kind = 5
        context = videoPlayerSourceFactory
        manager = playerFactory
        source = testConfig
    }

    /**
     * Kind 10, read by isFiveGConnected, the kind-10 branch of getAppStandbyBucket and
     * getNetworkGeneration. The parser may be null, and both readers then fall back to other
     * sources of the NR value.
     */
    constructor(
        phoneStateRepository: PhoneStateRepository,
        serviceStateDetector: ServiceStateDetector,
        configRepository: ConfigRepository,
        deviceSdk: DeviceSdk,
        serviceStateParser: ServiceStateParser?
    ) {
        kind = 10
        context = phoneStateRepository
        manager = serviceStateDetector
        source = configRepository
        helper = deviceSdk
        provider = serviceStateParser
    }

    /**
     * Kind 7, the job-scheduler pipeline. The Application goes into provider because
     * schedulePipeline needs a Context to build the ComponentName, while context holds the
     * DeviceSdk used for the version check.
     */
    constructor(
        application: Application,
        deviceSdk: DeviceSdk,
        jobScheduler: JobScheduler,
        bundleMapper: PipelineBundleMapper,
        sdkUtils: SdkUtils
    ) {
        kind = 7
        context = deviceSdk
        manager = jobScheduler
        source = bundleMapper
        helper = sdkUtils
        provider = application
    }

    /**
     * Kind 8. Any of the three managers may be null, and each probe that needs a missing manager
     * returns null instead of throwing; source must hold the package name passed to the per-app
     * queries.
     */
    constructor(
        powerManager: PowerManager?,
        activityManager: ActivityManager?,
        usageStatsManager: UsageStatsManager?,
        packageName: String,
        deviceSdk: DeviceSdk
    ) {
        kind = 8
        context = powerManager
        manager = activityManager
        helper = usageStatsManager
        source = packageName
        provider = deviceSdk
    }

    /**
     * Kind 2. Both maps start empty and source holds the ".ttf" suffix. provider becomes the
     * callback view's asset manager, or null with a logged warning when the callback is not a
     * View, so anything that later reads assets through provider has to handle null.
     */
    constructor(callback: Drawable.Callback) {
        kind = 2
        context = E2.l(8, false)
        manager = HashMap<Any?, Any?>()
        helper = HashMap<Any?, Any?>()
        source = ".ttf"
        if (callback !is View) {
            W2.b_2.b("LottieDrawable must be inside of a view for images to work.")
            provider = null
        } else {
            provider = callback.context.assets
        }
    }

    /**
     * Kinds other than 13 and 14 leave every slot null here and need their slots set directly
     * before use.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            13 -> {
                // Five separate maps, one per slot, so putFirstCache, putSecondCache and
                // removeCachedEntries can each lock the map they touch without blocking the
                // others.
                context = HashMap<Any?, Any?>()
                manager = HashMap<Any?, Any?>()
                source = HashMap<Any?, Any?>()
                helper = HashMap<Any?, Any?>()
                provider = HashMap<Any?, Any?>()
            }
            14 -> {
                // Kind 14: helper collects addListener items and provider collects addInterceptor
                // items. buildRetrofit reads both lists together with this platform.
                val platform = jf.G_2.PLATFORM
                helper = ArrayList<Any?>()
                provider = ArrayList<Any?>()
                context = platform
            }
            else -> {}
        }
    }

    /**
     * Kind 1. regions and images are kept as passed, and styles as a read-only view, so later
     * writes to the caller's styles map still show through. The TreeSet sorts and drops duplicates
     * among any times root.d puts into it, so manager ends as an ascending array. For example, 5,
     * 1 and 5 in the set become [1, 5].
     */
    constructor(root: H1.c_2, styles: HashMap<*, *>, regions: HashMap<*, *>, images: HashMap<*, *>) {
        kind = 1
        context = root
        helper = regions
        provider = images
        source = Collections.unmodifiableMap(styles)
        val eventTimes = TreeSet<Long>()
        var index = 0
        root.d(eventTimes, false)
        val times = LongArray(eventTimes.size)
        val iterator = eventTimes.iterator()
        while (iterator.hasNext()) {
            times[index] = iterator.next()
            index++
        }
        manager = times
    }

    /**
     * Kind 16 builds the same ascending times array for a v9.d_2 root; getCues takes its else
     * branch for this kind, as it does for every kind other than 1.
     */
    constructor(root: v9.d_2, styles: HashMap<*, *>, regions: HashMap<*, *>, images: HashMap<*, *>) {
        kind = 16
        context = root
        helper = regions
        provider = images
        source = Collections.unmodifiableMap(styles)
        val eventTimes = TreeSet<Long>()
        var index = 0
        root.d(eventTimes, false)
        val times = LongArray(eventTimes.size)
        val iterator = eventTimes.iterator()
        while (iterator.hasNext()) {
            times[index] = iterator.next()
            index++
        }
        manager = times
    }

    /**
     * Kind 3. provider joins the three text fields with hyphens; a null query is printed as the
     * text null, so authority a and package b give "a-b-null".
     */
    constructor(providerAuthority: String, providerPackage: String, query: String?, certificates: List<List<ByteArray>>) {
        kind = 3
        source = providerAuthority
        helper = providerPackage
        context = query
        manager = certificates
        provider = "$providerAuthority-$providerPackage-$query"
    }

    /**
     * Kind 15. The deque starts empty and only createQueue fills it from preferences. source is
     * the preference key and helper the separator.
     */
    constructor(preferences: SharedPreferences, executor: ScheduledThreadPoolExecutor) {
        kind = 15
        manager = ArrayDeque<String>()
        context = preferences
        source = "topic_operation_queue"
        helper = ","
        provider = executor
    }

    /**
     * Property initializers run before the body of every secondary constructor, so any slot a
     * constructor leaves unset stays null. What a slot holds depends on kind, and the casts in
     * each method are the only place the expected type is stated.
     */
    var context: Any? = null
    var manager: Any? = null
    var helper: Any? = null
    var provider: Any? = null
    var source: Any? = null

    /**
     * Returns null without phone permission. On Q and later it also returns null when the
     * requested id equals the default data subscription id and that default equals Int.MAX_VALUE.
     * Every per-subscription getter below goes through this method, so they share these null
     * cases.
     */
    fun getActiveSubscriptionInfo(subscriptionId: Int): SubscriptionInfo? {
        val hasPermission = (manager as SdkRepository).hasPhonePermission()
        if (!hasPermission) {
            return null
        }
        val deviceSdk = context as DeviceSdk
        if (deviceSdk.isAtLeastQ() &&
            subscriptionId == (if (deviceSdk.isAtLeastN()) SubscriptionManager.getDefaultDataSubscriptionId() else -1) &&
            (if (deviceSdk.isAtLeastN()) SubscriptionManager.getDefaultDataSubscriptionId() else -1) == Int.MAX_VALUE
        ) {
            return null
        }
        // A null helper yields null. NoClassDefFoundError from the platform call is logged and
        // turned into null instead of propagating.
        return try {
            (helper as SubscriptionManager?)?.getActiveSubscriptionInfo(subscriptionId)
        } catch (e: NoClassDefFoundError) {
            Logger.error("PostApi22TelephonySubscriptions", e)
            null
        }
    }

    /**
     * Returns the data subscription id captured by the kind-11 constructor, without asking the
     * platform again.
     */
    override fun getCachedValue(): Int? = provider as Int?

    override fun getMccMncJson(): String {
        // source doubles as a cache. The first call computes the JSON and every later call returns
        // the stored text, even when the stored text is empty.
        if ((source as String?) == null) {
            val hasPermission = (manager as SdkRepository).hasPhonePermission()
            var json = ""
            if (hasPermission) {
                // The result is left as an empty string when there is no permission, the list is
                // null, or no entry formats to non-null text.
                val infoList = (helper as SubscriptionManager?)?.activeSubscriptionInfoList
                if (infoList == null) {
                    Logger.debug("PostApi22TelephonySubscriptions", "SubscriptionInfo List is null")
                } else {
                    val mccMncList = ArrayList<String>()
                    for (info in infoList) {
                        val mccMnc = formatMccMnc(info)
                        if (mccMnc != null) {
                            mccMncList.add(mccMnc)
                        }
                    }
                    if (mccMncList.isNotEmpty()) {
                        // Example: two subscriptions formatting to "23415" and "20801" give
                        // ["23415","20801"].
                        json = JSONArray(mccMncList).toString()
                    }
                }
            }
            // Stored even when empty, so a permission granted after the first call is not picked
            // up by this instance.
            source = json
        }
        return source as String
    }

    override fun isDefaultDataSubscription(subscriptionId: Int): Boolean {
        val deviceSdk = context as DeviceSdk

        // Below N the default is taken as -1, so only a request for id -1 matches.
        val default = if (deviceSdk.isAtLeastN()) {
            SubscriptionManager.getDefaultDataSubscriptionId()
        } else -1

        return default == subscriptionId
    }

    override fun getMccMncForSubscription(subscriptionId: Int): String? {
        val subInfo = getActiveSubscriptionInfo(subscriptionId)
        if (subInfo != null) {
            val result = formatMccMnc(subInfo)
            // formatMccMnc already returns null for a null info. This extra check also treats the
            // literal text null as absent.
            if (result != "null") {
                return result
            }
        }
        return null
    }

    /**
     * Unlike getMccMncForSubscription, no check for the literal text null is made; a missing
     * subscription still yields null through formatMccMnc.
     */
    override fun getMccMnc(subscriptionId: Int): String? = formatMccMnc(getActiveSubscriptionInfo(subscriptionId))

    /**
     * Both branches read the same ascending array built by the kind-1 and kind-16 constructors. An
     * index outside the array throws ArrayIndexOutOfBoundsException.
     */
    override fun getEventTime(index: Int): Long = when (kind) {
        1 -> (manager as LongArray)[index]
        else -> (manager as LongArray)[index]
    }

    override fun getEventTimeCount(): Int = when (kind) {
        1 -> (manager as LongArray).size
        else -> (manager as LongArray).size
    }

    /**
     * The kind picks which helper computes the index, D0.u_2.b or A9.D_2.b. Any result equal to or
     * past the array length becomes -1, meaning no later event time.
     */
    override fun getNextEventTimeIndex(timeUs: Long): Int = when (kind) {
        1 -> {
            val times = manager as LongArray
            val index = D0.u_2.b(times, timeUs, false)
            if (index >= times.size) -1 else index
        }
        else -> {
            val times = manager as LongArray
            val index = A9.D_2.b(times, timeUs, false)
            if (index >= times.size) -1 else index
        }
    }

    /**
     * Builds the cues at timeUs: first one bitmap cue per image region that has image data, then
     * one text cue per region output in ascending region id order. The kind-1 branch uses the H1
     * and C0 types; the else branch does the same with the v9 and o9 types.
     */
    override fun getCues(timeUs: Long): List<Nothing> {
        when (kind) {
            1 -> {
                val root = context as H1.c_2
                val imageRegions = ArrayList<Pair<String, String>>()
                // imageRegions and regionOutputs start empty and are read only after the three
                // root calls. Each pair is used below as (region id, image key) and each output
                // entry as (region id, cue builder).
                root.g(timeUs, root.h, imageRegions)
                val regionOutputs = TreeMap<String, C0.a_2>()
                root.i(timeUs, false, root.h, regionOutputs)
                val styles = source as Map<String, Nothing>
                val regions = helper as Map<String, H1.f_2>
                root.h(timeUs, styles, regions, root.h, regionOutputs)

                val cues = ArrayList<Any>()
                for (pair in imageRegions) {
                    // An image key with no entry in provider is skipped silently. The data is
                    // decoded as Base64 with default flags and then decoded to a bitmap.
                    val base64 = (provider as Map<String, String>)[pair.second] ?: continue
                    val bytes = Base64.decode(base64, 0)
                    val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
                    // The region id must be present in regions, since a missing one makes the cast
                    // of null throw.
                    val region = regions[pair.first] as H1.f_2
                    cues.add(
                        C0.b_2(
                            null,
                            null,
                            null,
                            bitmap,
                            region.line,
                            0,
                            region.lineAnchor,
                            region.position,
                            0,
                            Int.MIN_VALUE,
                            -3.4028235E38f,
                            region.width,
                            region.height,
                            false,
                            Color.BLACK,
                            region.verticalType,
                            0.0f
                        )
                    )
                }

                // TreeMap iteration gives text cues in ascending region id order, after all image
                // cues.
                for (entry in regionOutputs.entries) {
                    val region = regions[entry.key] as H1.f_2
                    val cueBuilder = entry.value
                    val spannableStringBuilder = cueBuilder.text as SpannableStringBuilder

                    // Deletes the text covered by each H1.a_2 span. Start and end are read again
                    // for each span after earlier deletions, so the shifted positions are used.
                    val spans = spannableStringBuilder.getSpans(0, spannableStringBuilder.length, H1.a_2::class.java)
                    for (span in spans) {
                        val spanStart = spannableStringBuilder.getSpanStart(span)
                        val spanEnd = spannableStringBuilder.getSpanEnd(span)
                        spannableStringBuilder.replace(spanStart, spanEnd, "")
                    }

                    // Collapse runs of spaces into a single space
                    var index = 0
                    // Example: "a   b" with three spaces at index 1 finds two more spaces, deletes
                    // indices 1 to 2 and leaves "a b". index then moves past the single space
                    // kept.
                    while (index < spannableStringBuilder.length) {
                        if (spannableStringBuilder[index] == ' ') {
                            var end = index + 1
                            val start = end
                            while (end < spannableStringBuilder.length && spannableStringBuilder[end] == ' ') {
                                end++
                            }
                            val count = end - start
                            if (count > 0) {
                                spannableStringBuilder.delete(index, count + index)
                            }
                        }
                        index++
                    }

                    // After collapsing, at most one leading space is left, so one deletion is
                    // enough.
                    if (spannableStringBuilder.length > 0 && spannableStringBuilder[0] == ' ') {
                        spannableStringBuilder.delete(0, 1)
                    }

                    // Removes the space after a newline; since runs were collapsed, at most one
                    // such space follows each newline.
                    index = 0
                    while (index < spannableStringBuilder.length - 1) {
                        if (spannableStringBuilder[index] == '\n' && spannableStringBuilder[index + 1] == ' ') {
                            spannableStringBuilder.delete(index + 1, index + 2)
                        }
                        index++
                    }

                    // Trailing space is dropped before the space-before-newline pass, so "x \n "
                    // ends as "x" after this and the next two steps.
                    if (spannableStringBuilder.length > 0 && spannableStringBuilder[spannableStringBuilder.length - 1] == ' ') {
                        spannableStringBuilder.delete(spannableStringBuilder.length - 1, spannableStringBuilder.length)
                    }

                    // Removes a space right before a newline, e.g. "a \nb" becomes "a\nb".
                    index = 0
                    while (index < spannableStringBuilder.length - 1) {
                        if (spannableStringBuilder[index] == ' ' && spannableStringBuilder[index + 1] == '\n') {
                            spannableStringBuilder.delete(index, index + 1)
                        }
                        index++
                    }

                    // Only one trailing newline is removed; a text ending in two newlines keeps
                    // one.
                    if (spannableStringBuilder.length > 0 && spannableStringBuilder[spannableStringBuilder.length - 1] == '\n') {
                        spannableStringBuilder.delete(spannableStringBuilder.length - 1, spannableStringBuilder.length)
                    }

                    // Layout values come from the region, replacing any the builder held; width is
                    // used as the cue size.
                    cueBuilder.line = region.line
                    cueBuilder.lineType = region.lineType
                    cueBuilder.lineAnchor = region.lineAnchor
                    cueBuilder.position = region.position
                    cueBuilder.size = region.width
                    cueBuilder.textSize = region.textSize
                    cueBuilder.textSizeType = region.textSizeType
                    cueBuilder.verticalType = region.verticalType
                    cues.add(cueBuilder.build())
                }

                // Image cues come first in the list, then text cues.
                return cues as List<Nothing>
            }
            else -> {
                // Same steps as the kind-1 branch on the v9 and o9 types, with one fewer leading
                // null argument for the image cue. A change to the clean-up in one branch usually
                // needs the same change in the other.
                val root = context as v9.d_2
                val imageRegions = ArrayList<Pair<String, String>>()
                root.g(timeUs, root.h, imageRegions)
                val regionOutputs = TreeMap<String, o9.a_2>()
                root.i(timeUs, false, root.h, regionOutputs)
                val styles = source as Map<String, Nothing>
                val regions = helper as Map<String, v9.e_2>
                root.h(timeUs, styles, regions, root.h, regionOutputs)

                val cues = ArrayList<Any>()
                for (pair in imageRegions) {
                    // As above: image keys with no data are skipped, and a region id missing from
                    // regions makes the cast throw.
                    val base64 = (provider as Map<String, String>)[pair.second] ?: continue
                    val bytes = Base64.decode(base64, 0)
                    val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
                    val region = regions[pair.first] as v9.e_2
                    cues.add(
                        o9.b_2(
                            null,
                            null,
                            bitmap,
                            region.line,
                            0,
                            region.lineAnchor,
                            region.position,
                            0,
                            Int.MIN_VALUE,
                            -3.4028235E38f,
                            region.width,
                            region.height,
                            false,
                            Color.BLACK,
                            region.verticalType,
                            0.0f
                        )
                    )
                }

                for (entry in regionOutputs.entries) {
                    val region = regions[entry.key] as v9.e_2
                    val cueBuilder = entry.value
                    val spannable = cueBuilder.text as SpannableStringBuilder

                    val spans = spannable.getSpans(0, spannable.length, v9.a_2::class.java)
                    for (span in spans) {
                        val start = spannable.getSpanStart(span)
                        val end = spannable.getSpanEnd(span)
                        spannable.replace(start, end, "")
                    }

                    // Collapse runs of spaces into a single space
                    var k = 0
                    // Same collapse as above: at each space, the extra spaces after it are deleted
                    // and one is kept.
                    while (k < spannable.length) {
                        if (spannable[k] == ' ') {
                            var m = k + 1
                            val start = m
                            while (m < spannable.length && spannable[m] == ' ') {
                                m++
                            }
                            val length = m - start
                            if (length > 0) {
                                spannable.delete(k, length + k)
                            }
                        }
                        k++
                    }

                    if (spannable.length > 0 && spannable[0] == ' ') {
                        spannable.delete(0, 1)
                    }

                    k = 0
                    while (k < spannable.length - 1) {
                        if (spannable[k] == '\n') {
                            if (spannable[k + 1] == ' ') {
                                spannable.delete(k + 1, k + 2)
                            }
                        }
                        k++
                    }

                    if (
                        spannable.length > 0 &&
                        spannable[spannable.length - 1] == ' '
                    ) {
                        spannable.delete(
                            spannable.length - 1,
                            spannable.length
                        )
                    }

                    k = 0
                    while (k < spannable.length - 1) {
                        if (spannable[k] == ' ') {
                            if (spannable[k + 1] == '\n') {
                                spannable.delete(k, k + 1)
                            }
                        }
                        k++
                    }

                    if (
                        spannable.length > 0 &&
                        spannable[spannable.length - 1] == '\n'
                    ) {
                        spannable.delete(
                            spannable.length - 1,
                            spannable.length
                        )
                    }

                    cueBuilder.line = region.line
                    cueBuilder.lineType = region.lineType
                    cueBuilder.lineAnchor = region.lineAnchor
                    cueBuilder.position = region.position
                    cueBuilder.size = region.width
                    cueBuilder.textSize = region.textSize
                    cueBuilder.textSizeType = region.textSizeType
                    cueBuilder.verticalType = region.verticalType

                    val result = cueBuilder.build()

                    cues.add(result)
                }

                return cues as List<Nothing>
            }
        }
    }

    /**
     * Returns null when the ActivityManager or its process list is null. Otherwise it returns true
     * only when a running process has importance 100 and a name equal to the package name in
     * source, and false otherwise.
     */
    fun isAppInForeground(): Boolean? {
        val activityManager = manager as ActivityManager? ?: return null
        val processes = activityManager.runningAppProcesses ?: return null
        val packageName = source as String?
        for (info in processes) {
            if (info.importance == 100 && info.processName == packageName) {
                return true
            }
        }
        return false
    }

    /**
     * Like the data and voice checks, below N only id -1 matches.
     */
    override fun isDefaultSmsSubscription(subscriptionId: Int): Boolean {
        val deviceSdk = context as DeviceSdk
        val default = if (deviceSdk.isAtLeastN()) {
            SubscriptionManager.getDefaultSmsSubscriptionId()
        } else -1

        return default == subscriptionId
    }

    /**
     * Null or blank values are ignored, so a call with "  " leaves any existing entry for the key
     * as it was. The write is locked on the map stored in manager.
     */
    fun putFirstCache(key: Long, value: String?) {
        if (!value.isNullOrBlank()) {
            synchronized(manager as HashMap<Long, String>) {
                (manager as HashMap<Long, String>)[key] = value
            }
        }
    }

    /**
     * Compares with the overall default subscription id, not the data, SMS or voice default.
     */
    override fun getDefaultSubscriptionIdMatch(subscriptionId: Int): Boolean {
        val deviceSdk = context as DeviceSdk

        val default = if (deviceSdk.isAtLeastN()) {
            SubscriptionManager.getDefaultSubscriptionId()
        } else -1

        return default == subscriptionId
    }

    /**
     * Returns null below M or without a PowerManager; source must hold the package name.
     */
    fun isIgnoringBatteryOptimizations(): Boolean? {
        if ((provider as DeviceSdk).isAtLeastM()) {
            val powerManager = context as PowerManager?
            if (powerManager != null) {
                return powerManager.isIgnoringBatteryOptimizations(source as String)
            }
        }
        return null
    }

    /**
     * Null without a PowerManager or before L, otherwise the current power-save flag.
     */
    fun isPowerSaveMode(): Boolean? {
        val powerMan = context as PowerManager?
        if (powerMan != null && (provider as DeviceSdk).isAtLeastL()) {
            return powerMan.isPowerSaveMode
        }
        return null
    }

    /**
     * Null without a UsageStatsManager or before M; source must hold the package name.
     */
    fun isAppInactive(): Boolean? {
        val usageStatsManager = helper as UsageStatsManager?
        if (usageStatsManager != null && (provider as DeviceSdk).isAtLeastM()) {
            return usageStatsManager.isAppInactive(source as String)
        }
        return null
    }

    /**
     * Null without a PowerManager or before M.
     */
    fun isDeviceIdleMode(): Boolean? {
        val powerManager = context as PowerManager?
        if (powerManager != null && (provider as DeviceSdk).isAtLeastM()) {
            return powerManager.isDeviceIdleMode
        }
        return null
    }

    /**
     * Items added here become call adapter factories in buildRetrofit, ahead of the default ones.
     * Items added after a build do not change that built instance.
     */
    fun addInterceptor(interceptor: kf.b_2) {
        (provider as ArrayList<Any?>).add(interceptor)
    }

    /**
     * Items added here become converter factories in buildRetrofit, after the built-in one.
     */
    fun addListener(listener: lf.a_2) {
        (helper as ArrayList<Any?>).add(listener)
    }

    /**
     * Returns true on the first of these checks that passes: NR state 2 parsed from the service
     * state text, NR status 4, display override type 4, or override type 5 when nrStateCheckMode
     * is 0. Otherwise it returns false. A null service state skips only the text checks.
     */
    fun isFiveGConnected(): Boolean {
        val phoneStateRepository = context as PhoneStateRepository
        val serviceState = phoneStateRepository.serviceState
        var nrStatus: Int? = null
        val nrState: Int? = if (serviceState == null) {
            null
        } else {
            ServiceStateDetector.extractInt(serviceState.toString(), ServiceStateDetector.NR_STATE_PATTERN)
        }
        if (nrState == null || nrState != 2) {
            // On S and later with a parser present, the parser supplies the status; otherwise it
            // is parsed from the service state text with the status pattern.
            if ((helper as DeviceSdk).isAtLeastS() && (provider as ServiceStateParser?) != null) {
                nrStatus = ServiceStateParser.getNrStatus(phoneStateRepository.serviceState)
            } else {
                val currentServiceState = phoneStateRepository.serviceState
                if (currentServiceState != null) {
                    nrStatus = ServiceStateDetector.extractInt(currentServiceState.toString(), ServiceStateDetector.NR_STATUS_PATTERN)
                }
            }
            // A status of 4 skips the display checks and ends at the final return true.
            if (nrStatus == null || nrStatus != 4) {
                val displayInfo = phoneStateRepository.displayInfo
                if (displayInfo == null || displayInfo.overrideNetworkType != 4) {
                    // Example: override type 5 counts only when nrStateCheckMode is 0; with any
                    // other mode it returns false.
                    if (((source as ConfigRepository).config as SdkConfig).cellConfig.cellSettings.nrStateCheckMode == 0) {
                        val currentDisplayInfo = phoneStateRepository.displayInfo
                        if (currentDisplayInfo != null && currentDisplayInfo.overrideNetworkType == 5) {
                            return true
                        }
                    }
                    return false
                }
            }
        }
        return true
    }

    /**
     * Removes the key from all five kind-13 maps, each under its own lock one after another.
     * Between two steps another thread can see the key gone from some maps and still present in
     * others.
     */
    fun removeCachedEntries(key: Long) {
        synchronized(context as HashMap<Long, *>) { (context as HashMap<Long, *>).remove(key) }
        synchronized(manager as HashMap<Long, *>) { (manager as HashMap<Long, *>).remove(key) }
        synchronized(source as HashMap<Long, *>) { (source as HashMap<Long, *>).remove(key) }
        synchronized(helper as HashMap<Long, *>) { (helper as HashMap<Long, *>).remove(key) }
        synchronized(provider as HashMap<Long, *>) { (provider as HashMap<Long, *>).remove(key) }
    }

    /**
     * Throws unless the last path segment of child is the empty string. source is replaced only on
     * success.
     */
    fun setBaseUrl(httpUrl: String) {
        val builder = He.B_2()
        builder.parse(null, httpUrl)
        val child = builder.build()
        val segments = child.pathSegments
        if ("" != segments[segments.size - 1]) {
            throw IllegalArgumentException("baseUrl must end in /: " + child)
        }
        source = child
    }

    /**
     * Null when no subscription info is available or the display name is null.
     */
    override fun getDisplayName(subscriptionId: Int): String? {
        val info = getActiveSubscriptionInfo(subscriptionId)
        if (info != null) {
            val displayName = info.displayName
            if (displayName != null) {
                return displayName.toString()
            }
        }
        return null
    }

    /**
     * Kind 8 returns the standby bucket on P and later. Kind 10 returns the detected NR state.
     * Every other kind returns the active subscription count, which needs phone permission.
     */
    override fun getAppStandbyBucket(): Int? {
        when (kind) {
            8 -> {
                val usageStatsManager = helper as UsageStatsManager?
                return if (usageStatsManager != null && (provider as DeviceSdk).isAtLeastP()) {
                    usageStatsManager.appStandbyBucket
                } else null
            }
            10 -> {
                val phoneStateRepository = context as PhoneStateRepository
                val serviceState = phoneStateRepository.serviceState
                val nrStateRegex = ((source as ConfigRepository).config as SdkConfig).cellConfig.cellSettings.nrStateRegex
                // The detector runs first with the configured regex. Only a null or negative
                // result falls back to the parser, and only when one was supplied; otherwise the
                // detector's value is returned as is.
                var nrState = (manager as ServiceStateDetector).detectNrState(serviceState, nrStateRegex)
                if (nrState == null || nrState < 0) {
                    val parser = provider as ServiceStateParser?
                    if (parser != null) {
                        nrState = parser.getNrState(phoneStateRepository.serviceState)
                    }
                }
                return nrState
            }
            else -> {
                // Without permission or a SubscriptionManager the result is null, not 0.
                if ((manager as SdkRepository).hasPhonePermission()) {
                    val subscriptionManager = helper as SubscriptionManager?
                    if (subscriptionManager != null) {
                        return subscriptionManager.activeSubscriptionInfoCount
                    }
                }
                return null
            }
        }
    }

    override fun getCarrierName(subscriptionId: Int): String? {
        val info = getActiveSubscriptionInfo(subscriptionId)
        if (info != null) {
            val carrierName = info.carrierName
            if (carrierName != null) {
                return carrierName.toString()
            }
        }
        return null
    }

    /**
     * Same rules as putFirstCache, but for the map in source, locked on that map.
     */
    fun putSecondCache(key: Long, value: String?) {
        if (!value.isNullOrBlank()) {
            synchronized(source as HashMap<Long, String>) {
                (source as HashMap<Long, String>)[key] = value
            }
        }
    }

    /**
     * Card id is read only on Q and later; earlier versions give null even when the subscription
     * exists.
     */
    override fun getCardId(subscriptionId: Int): Int? {
        val info = getActiveSubscriptionInfo(subscriptionId)
        return if (info == null || !(context as DeviceSdk).isAtLeastQ()) null else info.cardId
    }

    /**
     * Null before P or when no subscription info is available.
     */
    override fun isEmbedded(subscriptionId: Int): Boolean? {
        val info = getActiveSubscriptionInfo(subscriptionId)
        return if (info == null || !(context as DeviceSdk).isAtLeastP()) null else info.isEmbedded
    }

    /**
     * Decides in this order: NR state from getAppStandbyBucket, then the display override type,
     * then the networkType table. getAppStandbyBucket uses its kind-10 branch here, so the
     * instance must be kind 10.
     */
    fun getNetworkGeneration(networkType: Int): NetworkGeneration {
        Logger.debug("NetworkGenerationChecker", "connection type checker: " + networkType)
        // A detected state equal to NrState.CONNECTED.value returns FIVE_G before the display info
        // is read.
        if (getAppStandbyBucket() == NrState.CONNECTED.value) {
            return NetworkGeneration.FIVE_G
        }
        val phoneStateRepository = context as PhoneStateRepository

        // A null display info gives a null override, which matches none of the three values and
        // falls through to the table.
        val overrideNetworkType = phoneStateRepository.displayInfo?.overrideNetworkType
        val result = when {
            overrideNetworkType == 5 -> NetworkGeneration.FIVE_G
            overrideNetworkType == 3 -> NetworkGeneration.FIVE_G
            overrideNetworkType == 4 -> NetworkGeneration.FIVE_G
            else -> when (networkType) {
                0 -> NetworkGeneration.UNKNOWN
                1 -> NetworkGeneration.TWO_G
                2 -> NetworkGeneration.TWO_G
                3 -> NetworkGeneration.THREE_G
                4 -> NetworkGeneration.TWO_G
                5 -> NetworkGeneration.THREE_G
                6 -> NetworkGeneration.THREE_G
                7 -> NetworkGeneration.TWO_G
                8 -> NetworkGeneration.THREE_G
                9 -> NetworkGeneration.THREE_G
                10 -> NetworkGeneration.THREE_G
                11 -> NetworkGeneration.TWO_G
                12 -> NetworkGeneration.THREE_G
                13 -> NetworkGeneration.FOUR_G
                14 -> NetworkGeneration.THREE_G
                15 -> NetworkGeneration.THREE_G
                16 -> NetworkGeneration.TWO_G
                17 -> NetworkGeneration.THREE_G
                18 -> NetworkGeneration.IWLAN
                19 -> NetworkGeneration.FOUR_G
                20 -> NetworkGeneration.FIVE_G
                else -> NetworkGeneration.UNKNOWN
            }
        }

        return result
    }

    /**
     * Returns the id reported by the platform's info, or null when getActiveSubscriptionInfo finds
     * nothing.
     */
    override fun getSubscriptionId(subscriptionId: Int): Int? {
        val info = getActiveSubscriptionInfo(subscriptionId)
        return if (info == null) null else info.subscriptionId
    }

    override fun getSimSlotIndex(subscriptionId: Int): Int? {
        val info = getActiveSubscriptionInfo(subscriptionId)
        return if (info == null) null else info.simSlotIndex
    }

    override fun getDataRoaming(subscriptionId: Int): Int? {
        val info = getActiveSubscriptionInfo(subscriptionId)
        return if (info == null) null else info.dataRoaming
    }

    /**
     * Empty without permission, without a SubscriptionManager or when the platform list is null;
     * otherwise ids are in the platform list's order.
     */
    override fun getActiveSubscriptionIds(): List<Int> {
        val list = ArrayList<Int>()
        if ((manager as SdkRepository).hasPhonePermission()) {
            val subscriptionManager = helper as SubscriptionManager?
            val infoList = subscriptionManager?.activeSubscriptionInfoList ?: return emptyList()
            for (info in infoList) {
                list.add(info.subscriptionId)
            }
        }
        return list
    }

    /**
     * Requires setBaseUrl first. The first list holds the addInterceptor items, then the default
     * entries. The second holds jf.b_2 first, then the addListener items, then jf.t_2.INSTANCE only
     * when platform.hasJava8Types is set. Both lists are fresh copies wrapped read-only, so later add calls do not
     * change a built instance.
     */
    fun buildRetrofit(): jf.L_2 {
        if ((source as He.C_2?) == null) {
            throw IllegalStateException("Base URL required.")
        }
        // The kind-14 constructor does not set manager, so unless it is assigned directly, a new
        // He.J_2 is used.
        val callFactory = manager as He.j_2?
        val factory = callFactory ?: He.J_2()
        val platform = context as jf.G_2
        val callbackExecutor = platform.defaultCallbackExecutor()
        // Copies the interceptor list; e.g. one added item with platform.hasJava8Types set gives
        // three entries: the item, jf.h_2.INSTANCE, then the default factory.
        val callAdapterFactories = ArrayList<Any?>(provider as ArrayList<Any?>)
        val defaultFactory = jf.l(callbackExecutor)
        val platformFlag = if (platform.hasJava8Types) 1 else 0
        callAdapterFactories.addAll(
            if (platformFlag != 0) Arrays.asList<jf.d_2>(jf.h_2.INSTANCE, defaultFactory) else Collections.singletonList(defaultFactory)
        )

        val converters = helper as ArrayList<Any?>
        // Capacity fits exactly. Example: 2 listeners with platform.hasJava8Types set give 2 + 1 + 1 = 4.
        val converterFactories = ArrayList<Any?>(converters.size + 1 + platformFlag)
        val builtInConverters = jf.b_2()
        builtInConverters.platformSupportsOptional = true
        converterFactories.add(builtInConverters)
        converterFactories.addAll(converters)
        converterFactories.addAll(if (platformFlag != 0) Collections.singletonList(jf.t_2.INSTANCE) else Collections.emptyList())
        return jf.L_2(
            factory,
            source as He.C_2,
            Collections.unmodifiableList(converterFactories),
            Collections.unmodifiableList(callAdapterFactories),
            callbackExecutor
        )
    }

    /**
     * Reads all five slots, so the instance must come from the general constructor with context a
     * DeviceSdk, manager and helper SdkRepository instances, source a TelephonySupport and
     * provider an exception handler. A fresh wrapper is built on each call.
     */
    fun createSignalCollector(telephonyManager: TelephonyManager): TelephonyManagerWrapper {
        val systemRepository = helper as SdkRepository
        val exceptionHandler = provider as Thread.UncaughtExceptionHandler
        val deviceSdk = context as DeviceSdk
        val permissionChecker = manager as SdkRepository
        val telephonySupport = source as TelephonySupport
        return TelephonyManagerWrapper(
            telephonyManager,
            deviceSdk,
            permissionChecker,
            telephonySupport,
            systemRepository,
            exceptionHandler,
        )
    }

    override fun isDefaultVoiceSubscription(subscriptionId: Int): Boolean {
        val deviceSdk = context as DeviceSdk

        val default = if (deviceSdk.isAtLeastN()) {
            SubscriptionManager.getDefaultVoiceSubscriptionId()
        } else -1

        return default == subscriptionId
    }

    /**
     * Kind 6 sets a repeating RTC alarm every 3 * 60 * 1000 = 180000 ms, starting at the task's
     * execution time. Every other kind schedules a one-shot job under a fixed job id. Both paths
     * carry the task as a mapped PipelineData bundle.
     */
    override fun schedulePipeline(task: Task, needReschedule: Boolean) {
        when (kind) {
            6 -> {
                val pendingIntent = createPipelineIntent(task)
                val executionTime = task.schedule.executionTime
                Logger.debug(
                    "LongRunningAlarmManagerExecutionPipeline",
                    task.logPrefix() + " Add to alarm manager for task " + task.name + " @ " + executionTime
                )

                val deviceSdk = helper as DeviceSdk
                val canCheckExactAlarms = deviceSdk.isAtLeastS()
                var canUseExactAlarm = false

                // On S and later, exact alarms are used only when the platform allows them. An
                // exception from the check is logged and leaves the inexact path in use.
                if (canCheckExactAlarms) {
                    try {
                        canUseExactAlarm = (manager as AlarmManager).canScheduleExactAlarms()
                        Logger.debug("LongRunningAlarmManagerExecutionPipeline", task.logPrefix() + " can use Exact Alarm " + canUseExactAlarm)
                    } catch (e: Exception) {
                        Logger.error("LongRunningAlarmManagerExecutionPipeline", e)
                    }

                    // Scheduling failures here are logged and not rethrown, so a caller cannot
                    // tell that no alarm was set.
                    try {
                        if (canUseExactAlarm) {
                            (manager as AlarmManager).setRepeating(
                                AlarmManager.RTC,
                                executionTime,
                                3 * 60 * 1000L,
                                pendingIntent
                            )
                        } else {
                            (manager as AlarmManager).setInexactRepeating(
                                AlarmManager.RTC,
                                executionTime,
                                3 * 60 * 1000L,
                                pendingIntent
                            )
                        }
                    } catch (e: Exception) {
                        Logger.error("LongRunningAlarmManagerExecutionPipeline", e)
                    }
                } else if (deviceSdk.sdkInt >= 19 || canUseExactAlarm) {
                    try {
                        (manager as AlarmManager).setRepeating(
                            AlarmManager.RTC,
                            executionTime,
                            3 * 60 * 1000L,
                            pendingIntent
                        )
                    } catch (e: Exception) {
                        Logger.error("LongRunningAlarmManagerExecutionPipeline", e)
                    }
                } else {
                    (manager as AlarmManager).setInexactRepeating(
                        AlarmManager.RTC,
                        executionTime,
                        3 * 60 * 1000L,
                        pendingIntent,
                    )
                }
            }
            else -> {
                Logger.debug("BaseJobSchedulerExecutionPipeline", task.logPrefix() + " Start job scheduling")

                // provider must be the Application from the kind-7 constructor.
                val componentName = ComponentName(provider as Context, LongRunningJobService::class.java)
                val schedule = task.schedule
                val pipelineData = PipelineData(task.id, task.name, schedule)
                val bundle = (source as BundleMapper).map(pipelineData) as Bundle
                ServiceLocator.instance.getDateTimeRepository()
                val currentTimeMillis = System.currentTimeMillis()

                // A time in the past is clamped to 0 so the job may run at once.
                var delay = schedule.executionTime - currentTimeMillis
                if (delay < 0L) delay = 0L

                val jobScheduler = manager as JobScheduler

                // Cancelling the fixed id first means at most one pending job exists for this
                // pipeline, and scheduling a task replaces any earlier one.
                jobScheduler.cancel(1122115566)

                val builder = JobInfo.Builder(1122115566, componentName)
                // Minimum latency is set only for a positive delay.
                if (delay > 0L) {
                    builder.setMinimumLatency(delay)
                }

                // Example: a task due 10000 ms from now gets latency 10000 and deadline 13000; an
                // overdue task gets no latency and deadline 3000.
                builder.setOverrideDeadline(delay + 3 * 1000)
                builder.setPersisted(false)

                // Before O the bundle is built but not attached to the job.
                if ((context as DeviceSdk).isAtLeastO()) {
                    builder.setTransientExtras(bundle)
                }

                val result = jobScheduler.schedule(builder.build())
                Logger.debug("BaseJobSchedulerExecutionPipeline", task.logPrefix() + " scheduled with result : " + result)

                // Only a failure result is reported; success is just logged.
                if (result == JobScheduler.RESULT_FAILURE) {
                    val message = "Error scheduling in base execution pipeline - " + result
                    Logger.debug("BaseJobSchedulerExecutionPipeline", message)
                    SdkUtils.reportError(message)
                }
            }
        }
    }

    /**
     * The alarm path rebuilds the PendingIntent with the same action and request code. Matching
     * ignores extras, so this cancels the shared alarm whatever task is passed. The job path
     * cancels the fixed job id.
     */
    override fun cancelPipelineAlarm(task: Task) {
        when (kind) {
            6 -> {
                Logger.debug("LongRunningAlarmManagerExecutionPipeline", task.logPrefix() + " un-schedule alarm")
                val intent = createPipelineIntent(task)
                intent.cancel()
                (manager as AlarmManager).cancel(intent)
            }
            else -> {
                (manager as JobScheduler).cancel(1122115566)
            }
        }
    }

    /**
     * Does exactly what cancelPipelineAlarm does for both paths.
     */
    override fun stopPipeline(task: Task) {
        when (kind) {
            6 -> {
                Logger.debug("LongRunningAlarmManagerExecutionPipeline", task.logPrefix() + " stop alarm")
                val intent = createPipelineIntent(task)
                intent.cancel()
                (manager as AlarmManager).cancel(intent)
            }
            else -> {
                (manager as JobScheduler).cancel(1122115566)
            }
        }
    }

    /**
     * Only the EXECUTE_IMMEDIATELY and EXECUTE_IMMEDIATELY_IGNORE_DELAY states can change. A
     * grouped non-intensive task becomes DO_NOTHING if any matching group delay has not passed,
     * else IGNORE_DELAY. An intensive task is checked against ungrouped delays. Every other case
     * returns the input state. context must be a ConfigRepository, helper a TaskRepository and
     * source a TriggerFactory.
     */
    fun getCrossTaskDelayState(task: Task, executionState: ExecutionState): ExecutionState {
        val defaultExecutionState = executionState

        Logger.debug("CrossTaskDelayExecutionChecker", task.logPrefix() + " Get state. Input state: " + executionState)
        val assistDef = context as ConfigRepository
        val taskRepository = helper as TaskRepository

        val isIntensiveTask = task.isIntensive
        if (!isIntensiveTask) {
            val taskGroups = task.groups
            if (taskGroups.isNotEmpty()) {
                when (executionState) {
                    ExecutionState.EXECUTE_IMMEDIATELY, ExecutionState.EXECUTE_IMMEDIATELY_IGNORE_DELAY -> {
                        // Check if delay collection is empty
                        if ((assistDef.config as SdkConfig).taskConfig.crossTaskDelayConfig.crossTaskDelays.isEmpty()) {
                            return defaultExecutionState
                        }

                        if (taskGroups.isNotEmpty()) {
                            // Delays that belong to a named group
                            val crossTaskGroupDelays = (assistDef.config as SdkConfig).taskConfig.crossTaskDelayConfig.crossTaskDelays.filter {
                                !it.group.isBlank()
                            }

                            // Only delays whose group equals one of the task's groups are checked;
                            // delays for other groups are skipped.
                            for (taskGroupDelay in crossTaskGroupDelays) {
                                Logger.debug(
                                    "CrossTaskDelayExecutionChecker",
                                    task.logPrefix() + " Checking for crossTaskDelay group:" + taskGroupDelay.group + ", delay:" + taskGroupDelay.delayInMillis
                                )

                                for (taskGroup in taskGroups) {
                                    Logger.debug("CrossTaskDelayExecutionChecker", task.logPrefix() + " Checking for group: " + taskGroup)
                                    if (taskGroup == taskGroupDelay.group) {
                                        // Takes every task in the repository that lists the group.
                                        // If none does, NoSuchElementException is thrown instead
                                        // of a state being returned.
                                        val groupTasks = taskRepository.getAllTasks().filter { it.groups.contains(taskGroup) }
                                        val iterator = groupTasks.iterator()
                                        if (!iterator.hasNext()) {
                                            throw NoSuchElementException()
                                        }
                                        val firstTask = iterator.next()
                                        var maxLastSuccessfulExecutionTime = firstTask.schedule.lastSuccessfulExecutionTime
                                        Logger.debug(
                                            "CrossTaskDelayExecutionChecker",
                                            "lastSuccessfulExecutionTime for task:" + firstTask.name + " in group:" + taskGroup + " is " + maxLastSuccessfulExecutionTime
                                        )
                                        // Keeps the latest lastSuccessfulExecutionTime in the
                                        // group. Example: times 1000 and 5000 give 5000, so a
                                        // 60000 ms delay clears at 65000 ms.
                                        while (iterator.hasNext()) {
                                            val groupTask = iterator.next()
                                            val lastSuccessfulExecutionTime = groupTask.schedule.lastSuccessfulExecutionTime
                                            Logger.debug(
                                                "CrossTaskDelayExecutionChecker",
                                                "lastSuccessfulExecutionTime for task:" + groupTask.name + " in group:" + taskGroup + " is " + lastSuccessfulExecutionTime
                                            )
                                            if (maxLastSuccessfulExecutionTime < lastSuccessfulExecutionTime) {
                                                maxLastSuccessfulExecutionTime = lastSuccessfulExecutionTime
                                            }
                                        }
                                        // The first matching delay that has not passed ends the
                                        // check with DO_NOTHING; later groups are not checked.
                                        if (!canRunAfterDelay(taskGroupDelay, task, maxLastSuccessfulExecutionTime)) {
                                            Logger.debug(
                                                "CrossTaskDelayExecutionChecker",
                                                task.logPrefix() + " Is not ready to be executed immediately DO_NOTHING"
                                            )
                                            return ExecutionState.DO_NOTHING
                                        }
                                    }
                                }
                            }

                            Logger.debug(
                                "CrossTaskDelayExecutionChecker",
                                task.logPrefix() + " Is ready to be EXECUTE_IMMEDIATELY_IGNORE_DELAY for all groups"
                            )
                            // Returned even when no delay matched any of the task's groups.
                            return ExecutionState.EXECUTE_IMMEDIATELY_IGNORE_DELAY
                        }
                        return ExecutionState.DO_NOTHING
                    }
                    else -> {}
                }
            }
        }

        if (isIntensiveTask) {
            when (executionState) {
                ExecutionState.EXECUTE_IMMEDIATELY, ExecutionState.EXECUTE_IMMEDIATELY_IGNORE_DELAY -> {
                    // Check if delay collection is empty
                    if ((assistDef.config as SdkConfig).taskConfig.crossTaskDelayConfig.crossTaskDelays.isNotEmpty()) {
                        // Delays without a group are checked against the last intensive task run time
                        val intensiveTaskDelays = (assistDef.config as SdkConfig).taskConfig.crossTaskDelayConfig.crossTaskDelays.filter {
                            it.group.isBlank()
                        }
                        if (intensiveTaskDelays.isNotEmpty()) {
                            for (crossTaskDelay in intensiveTaskDelays) {
                                val defaultTime: Long = 0L
                                // A missing stored time defaults to 0, so with delay 60000 the
                                // check passes whenever the current time is at least 60000 ms.
                                val lastRunTime = (taskRepository.keyValueRepository as SdkRepository)
                                    .getLong("last_intensive_task_run_time", defaultTime)
                                // Any single ungrouped delay that passes is enough; only when all
                                // fail is DO_NOTHING returned.
                                if (canRunAfterDelay(crossTaskDelay, task, lastRunTime.toLong())) {
                                    return ExecutionState.EXECUTE_IMMEDIATELY_IGNORE_DELAY
                                }
                            }
                            return ExecutionState.DO_NOTHING
                        }
                    }
                }
                else -> {}
            }
        }
        return defaultExecutionState
    }

    /**
     * Returns true only when SdkUtils.canExecute accepts the task with the delay's triggers and
     * the current time is at least lastRunTime plus the delay. Example: lastRunTime 5000 and delay
     * 60000 give true from 65000 ms on.
     */
    fun canRunAfterDelay(crossTaskDelay: CrossTaskDelay, task: Task, lastRunTime: Long): Boolean {
        val logPrefix = task.logPrefix()
        val triggers = (source as TriggerFactory).createTriggers(crossTaskDelay.triggerTypes)
        val resultCanExecute = SdkUtils.canExecute(task, triggers)
        Logger.debug("CrossTaskDelayExecutionChecker", logPrefix + " canExecute " + resultCanExecute)

        if (resultCanExecute) {
            val delayInMillis = crossTaskDelay.delayInMillis
            val endTimeToExecute = lastRunTime + delayInMillis

            // The current time is read twice, so the logged time left and the check can differ by
            // the time between the reads.
            val timeLeftToExecuteInMillis = endTimeToExecute - System.currentTimeMillis()
            val hasWaitedLongEnough = System.currentTimeMillis() >= endTimeToExecute

            Logger.debug("CrossTaskDelayExecutionChecker", logPrefix + " lastRunTime " + lastRunTime)
            Logger.debug("CrossTaskDelayExecutionChecker", logPrefix + " delayInMillis " + delayInMillis)
            Logger.debug("CrossTaskDelayExecutionChecker", logPrefix + " timeLeftToExecuteInMillis " + timeLeftToExecuteInMillis)
            Logger.debug("CrossTaskDelayExecutionChecker", logPrefix + " hasWaitedLongEnough " + hasWaitedLongEnough)

            if (hasWaitedLongEnough) {
                return true
            }
        }

        return false
    }

    /**
     * The intent carries the mapped task data as an extra. FLAG_UPDATE_CURRENT replaces the extras
     * of any matching PendingIntent, so the alarm then delivers the most recently built task data.
     */
    fun createPipelineIntent(task: Task): PendingIntent {
        val pipelineData = PipelineData(task.id, task.name, task.schedule)
        val intent = Intent("com.connectivityassistant.sdk.data.receiver.LONG_RUNNING_ALARM_PIPELINE")
        intent.putExtra(
            "com.connectivityassistant.sdk.data.receiver.SDK_INTENT_EXTRA_PIPELINE_DATA",
            (source as BundleMapper).map(pipelineData) as Bundle
        )

        // On M and later the intent is also immutable.
        val flags = if ((helper as DeviceSdk).isAtLeastM()) {
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        } else {
            PendingIntent.FLAG_UPDATE_CURRENT
        }

        // The fixed request code and action make every task share one PendingIntent; context must
        // be a Context.
        return PendingIntent.getBroadcast(context as Context, 1122334455, intent, flags)
    }

    /**
     * Only kind 3 gets the custom text; every other kind uses the default object text.
     */
    override fun toString(): String = when (kind) {
        3 -> {
            val builder = StringBuilder()
            builder.append(
                "FontRequest {mProviderAuthority: " + (source as String?) + ", mProviderPackage: " +
                    (helper as String?) + ", mQuery: " + (context as String?) + ", mCertificates:"
            )
            var index = 0
            while (true) {
                val certificates = manager as List<*>
                if (index >= certificates.size) {
                    break
                }
                builder.append(" [")
                // Each inner list is printed in brackets with each byte array Base64-encoded in
                // quotes; e.g. one set of two certificates prints " [ "x" "y" ]".
                val certificateSet = certificates[index] as List<*>
                for (certificateIndex in certificateSet.indices) {
                    builder.append(" \"")
                    builder.append(Base64.encodeToString(certificateSet[certificateIndex] as ByteArray, 0))
                    builder.append("\"")
                }
                builder.append(" ]")
                index++
            }
            // The closing text is fixed and does not depend on the certificates.
            builder.append("}mCertificatesArray: 0").toString()
        }
        else -> super.toString()
    }

    /**
     * context, source, manager and provider are required and helper may be null. The error lists
     * every missing one in the fixed order pc, symbol, offset, importance. Example: missing
     * context and manager gives "Missing required properties: pc offset".
     */
    fun build(): W_2 {
        var str = if ((context as Long?) == null) " pc" else ""

        if ((source as String?) == null) str = str + " symbol"
        if ((manager as Long?) == null) str = str + " offset"
        if ((provider as Int?) == null) str = str + " importance"
        if (str.isNotEmpty()) {
            throw IllegalStateException("Missing required properties:" + str)
        }

        return W_2(
            context as Long,
            source as String,
            helper as String?,
            manager as Long,
            provider as Int
        )
    }

    companion object {
        /**
         * Builds a kind-15 queue and fills it from preferences before returning it, so callers get
         * a loaded queue instead of an empty one.
         */
        @JvmStatic
        fun createQueue(preferences: SharedPreferences, executor: ScheduledThreadPoolExecutor): ConnectivityHelper {
            val queue = ConnectivityHelper(preferences, executor)
            val items = queue.manager as ArrayDeque<String>
            synchronized(items) {
                // Clearing first makes the load replace the deque's contents, not add to them.
                items.clear()
                val stored = (queue.context as SharedPreferences).getString(queue.source as String, "")
                val separator = queue.helper as String
                // A stored value without the separator is not loaded: "a" gives an empty queue,
                // while "a,b," gives a and b.
                if (!TextUtils.isEmpty(stored) && stored!!.contains(separator)) {
                    // The separator is used as a regular expression, so a separator with regex
                    // metacharacters would split differently from its literal text.
                    val parts = stored.split(separator.toRegex())
                    if (parts.isEmpty()) {
                        Log.e(
                            "FirebaseMessaging",
                            "Corrupted queue. Please check the queue contents and item separator provided"
                        )
                    }
                    // Empty parts, such as the one after a trailing separator, are skipped.
                    for (part in parts) {
                        if (!TextUtils.isEmpty(part)) {
                            items.add(part)
                        }
                    }
                }
            }
            return queue
        }

        /**
         * Concatenates MCC and MNC with no separator, e.g. 234 and 15 give "23415"; a null info
         * gives null.
         */
        @JvmStatic
        fun formatMccMnc(info: SubscriptionInfo?): String? =
            if (info == null) null else "" + info.mcc + info.mnc
    }
}
