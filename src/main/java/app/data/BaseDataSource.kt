/*
 * Holds one untyped payload in data, chosen by the constructor and type code, and offers helpers
 * that each cast data to the kind they need. Those kinds are a VAST XML Node, a bounded pool
 * queue, an identity observer set, a player Timeline.Window, a keyframe List, a cell-info
 * JSONObject, a TaskScheduler listener, a ResourceOpener or SdkServices. Subclasses supply the
 * abstract lifecycle, playback, trigger and command callbacks that these helpers call into.
 * Callers may use only the helpers that match the payload an instance was built with, because a
 * mismatched cast throws ClassCastException.
 */
package app.data

import android.os.Bundle
import android.os.SystemClock
import android.telephony.CellIdentity
import android.telephony.CellIdentityGsm
import android.telephony.CellIdentityLte
import android.telephony.CellIdentityNr
import android.telephony.CellIdentityTdscdma
import android.telephony.CellIdentityWcdma
import android.telephony.CellInfo
import android.text.TextUtils
import app.animation.AnimatableValue
import app.command.StopTaskCommand
import app.consent.ConsentUtils
import app.device.SdkVersionChecker
import app.keyframes.Keyframe
import app.loader.DataLoader
import app.loader.MultiLoaderFactory
import app.loader.ResourceDataFactoryProvider
import app.loader.ResourceDataLoader
import app.loader.ResourceOpener
import app.math.MathUtils
import app.model.Entry
import app.monitoring.StartMonitoringCommand
import app.pool.Poolable
import app.scheduling.RescheduleTasksCommand
import app.task.TaskRunnable
import app.util2.AppVisibilityCommand
import app.util2.ConsentUpdateCommand
import app.util2.ExecutionType
import app.util2.InitialiseSdkCommand
import app.util2.Schedule
import app.util2.ScheduleTaskCommand
import app.util2.SdkCommand
import app.util2.SdkLogger
import app.util2.SdkServices
import app.util2.ServiceCommand
import app.util2.StringHelpers
import app.util2.TaskScheduler
import app.util2.Trigger
import app.util2.UpdateConfigCommand
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.Timeline
import com.tappx.a.VastCompanion
import com.tappx.a.VastLinear
import com.tappx.a.VastXml
import com.tappx.a.VastTracker
import java.io.IOException
import java.io.InputStream
import java.util.ArrayDeque
import java.util.Collections
import java.util.IdentityHashMap
import java.util.concurrent.TimeUnit
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.w3c.dom.Node

abstract class BaseDataSource : ResourceDataFactoryProvider, AnimatableValue, Player {
    // region fields
    val type: Int
    /**
     * Shared by every helper; its runtime class decides which methods work. For example, type 1
     * gets an ArrayDeque and the CellInfo constructor a JSONObject. setListener overwrites it, so
     * a scheduler listener and another payload cannot live on one instance.
     */
    var data: Any? = null
    // endregion

    // region init
    constructor(type: Int, doNotPassWarmup: Boolean) {
        // data stays null here, so the data-based helpers work only after setListener or a direct
        // assignment.
        this.type = type
    }

    /**
     * Accepts any payload, such as a Node for the VAST getters or a List for getKeyframes and
     * isStatic; the caller must pair it with a type code that fits.
     */
    constructor(data: Any?, type: Int) {
        this.type = type
        this.data = data
    }

    constructor(serviceLocator: SdkServices) {
        // Type 8 with the services locator as payload, which execute and executeCommand cast data
        // back to.
        type = 8
        data = serviceLocator
    }

    constructor(info: CellInfo, locationSource: SdkVersionChecker) {
        // data is assigned the JSONObject before putTimestamps runs, because putTimestamps writes
        // into data instead of taking the object as an argument.
        type = 10
        val json = JSONObject()
        data = json
        try {
            json.put("registered", info.isRegistered)
            putTimestamps(info, locationSource)
            // Optional information:
            json.put("connection_status",
                if (locationSource.supportsConnectionStatus()) info.cellConnectionStatus
                else JSONObject.NULL
            )
        } catch (e: JSONException) {
            // A JSONException is only logged, leaving a partly filled object rather than failing
            // construction.
            SdkLogger.error("CellInfoJson", e)
        }
    }

    constructor(type: Int) {
        this.type = type
        // Picks a default payload per code; any code other than 1, 11 and 12 gets EmptyState.
        when (type) {
            1 -> {
                // Bounded pool queue, see offer()
                data = ArrayDeque<Poolable>(20)
            }
            11 -> {
                // Identity-based, so two observers that are equal by equals() are still tracked as
                // separate members by updateObserver.
                data = Collections.newSetFromMap(IdentityHashMap<Any?, Boolean>())
            }
            12 -> {
                // A single Window reused by isLiveWindow, which fills it in place on each call
                // instead of allocating.
                data = Timeline.Window()
            }
            else -> {
                data = EmptyState()
            }
        }
    }
    // endregion

    companion object {
        // region data source operations
        @JvmStatic
        fun stopQuietly(source: BaseDataSource?) {
            // A null source is ignored, and any Exception from stopSource is swallowed, so cleanup
            // paths never see a failure; Errors still propagate.
            if (source != null) {
                try {
                    source.stopSource()
                } catch (e: Exception) {
                    // Do Nothing.
                }
            }
        }
        // endregion

        @JvmStatic
        fun additionalPlmns(identity: CellIdentity?): JSONArray {
            // Starts empty, so a null identity or a type not listed here yields an empty array.
            // The additionalPlmns getters exist only from Android 11 (API 30).
            var plmns: Set<String>? = Collections.emptySet()
            if (identity is CellIdentityNr) {
                plmns = identity.additionalPlmns
            } else if (identity is CellIdentityLte) {
                plmns = identity.additionalPlmns
            } else if (identity is CellIdentityWcdma) {
                plmns = identity.additionalPlmns
            } else if (identity is CellIdentityTdscdma) {
                plmns = identity.additionalPlmns
            } else if (identity is CellIdentityGsm) {
                plmns = identity.additionalPlmns
            }
            val array = JSONArray()
            // A null set from the platform is treated like an empty one.
            if (plmns != null) {
                for (plmn in plmns) {
                    array.put(plmn)
                }
            }
            return array
        }
    }

    abstract fun consume(entry: Entry)

    /**
     * Builds one tracker per Error child of the VAST node in data and skips entries with empty
     * text. Each error tracker gets the true flag, unlike impression trackers. A null node or no
     * Error children returns an empty list.
     */
    fun getErrorTrackers(): ArrayList<VastTracker> {
        val list = ArrayList<VastTracker>()
        val errors = VastXml.children(data as Node?, "Error") ?: return list
        for (node in errors) {
            val text = VastXml.text(node as Node)
            if (!TextUtils.isEmpty(text)) {
                list.add(VastTracker(text, true))
            }
        }
        return list
    }

    fun getImpressionTrackers(): ArrayList<VastTracker> {
        // Same walk as getErrorTrackers but over Impression children; a null child list is handled
        // by orEmpty instead of an early return, with the same empty result.
        val impressions = VastXml.children(data as Node?, "Impression")
        val list = ArrayList<VastTracker>()
        for (node in impressions.orEmpty()) {
            val text = VastXml.text(node as Node)
            if (!TextUtils.isEmpty(text)) {
                list.add(VastTracker(text))
            }
        }
        return list
    }

    //region getters
    open fun getTemplate(): String? {
        // Default of null makes addCompatExtras add nothing; subclasses return a template name to
        // have it put in the bundle.
        return null
    }
    //endregion

    //region DataSource implementation
    abstract fun stopSource()
    @Throws(IOException::class) abstract fun load()
    abstract fun getSourceName(): String
    abstract fun openStream(): InputStream?
    abstract fun getTrigger(): Trigger
    abstract fun getTriggerTypes(): List<*>
    // endregion

    //region data source lifecycle
    abstract fun onActive()
    abstract fun onInactive()
    // endregion

    fun getLinearCreatives(): ArrayList<VastLinear> {
        // Walks Creatives, then each Creative, and keeps only those with a Linear child. Example:
        // three Creative elements where one has Linear give a one-item list. A missing Creatives
        // or Creative list gives an empty list.
        val list = ArrayList<VastLinear>()
        val creatives = VastXml.child(data as Node?, "Creatives") ?: return list
        val creativeList = VastXml.children(creatives, "Creative") ?: return list
        for (creative in creativeList) {
            val linear = VastXml.child(creative as Node, "Linear")
            if (linear != null) {
                list.add(VastLinear(linear))
            }
        }
        return list
    }

    fun getCompanionAds(): ArrayList<VastCompanion> {
        // Flattens Companion elements across all creatives. A creative without CompanionAds or
        // Companion children is skipped with continue rather than ending the walk, so creatives
        // with 2 and 0 companions give 2 items.
        val list = ArrayList<VastCompanion>()
        val creatives = VastXml.child(data as Node?, "Creatives") ?: return list
        val creativeList = VastXml.children(creatives, "Creative") ?: return list
        for (creative in creativeList) {
            val companionAds = VastXml.child(creative as Node, "CompanionAds") ?: continue
            val companions = VastXml.children(companionAds, "Companion") ?: continue
            for (companion in companions) {
                list.add(VastCompanion(companion as Node))
            }
        }
        return list
    }

    // region Listener Manipulation
    fun notifyUpdated() {
        // Does nothing without a listener. Otherwise it prepares the scheduler, hands it this
        // source and checks this source's trigger, in that order. All three steps run under the
        // scheduler's lock, so another source's notification cannot run between the update and the
        // check.
        SdkLogger.debug("TriggerDataSource",
            "dataSourceUpdated() ${javaClass.name} called with listener ${getListener()}")
        val listener = getListener()
        if (listener != null) {
            val triggerTypes = getTriggerTypes()
            SdkLogger.debug("TaskScheduler",
                "onTrigger() called with: triggerDataSource = $this, triggerTypeList = $triggerTypes")
            synchronized(listener.lock) {
                SdkLogger.debug("TaskScheduler",
                    javaClass.simpleName + "Checking triggers against ")
                listener.prepare()
                listener.updateSource(this)
                listener.checkTriggers(getTrigger())
            }
        }
    }

    fun getListener(): TaskScheduler? {
        // Returns null when data is null and throws if data holds a payload other than a
        // scheduler.
        return data as TaskScheduler?
    }

    fun setListener(listener: TaskScheduler?) {
        // Replaces whatever payload data held.
        data = listener
    }

    fun refresh() {
        // Same effect as notifyUpdated.
        notifyUpdated()
    }
    // endregion

    // region playback
    fun bufferedPercent(): Int {
        // Returns 0 while either value is C.TIME_UNSET and 100 for a zero duration, which avoids
        // dividing by zero.
        val bufferedPosition = getBufferedPosition()
        val duration = getDuration()
        return if (bufferedPosition != C.TIME_UNSET && duration != C.TIME_UNSET)
            // Otherwise the integer percentage is clamped to 0..100. Example: 4500 ms buffered of
            // a 6000 ms duration gives 450000 / 6000 = 75.
            if (duration == 0L) 100 else MathUtils.constrain((bufferedPosition * 100L / duration).toInt(), 0, 100)
        else 0
    }

    fun isLiveWindow(): Boolean {
        // Needs the Window payload set up for type 12. An empty timeline is never live, and the
        // current window is read with a default position projection of 0.
        val currentTimeline = getCurrentTimeline()
        return !currentTimeline.isEmpty() &&
            currentTimeline.getWindow(getCurrentWindowIndex(), data as Timeline.Window, 0L).isLive()
    }

    fun isPlayingNow(): Boolean {
        // State 3 is Player.STATE_READY and reason 0 is Player.PLAYBACK_SUPPRESSION_REASON_NONE,
        // so this holds only when ready, set to play and not suppressed.
        return getPlaybackState() == 3 && getPlayWhenReady() && getPlaybackSuppressionReason() == 0
    }

    abstract fun isReady(): Boolean

    abstract fun moveTo(index: Int, position: Long)

    fun performAction() {
        // Delegates to the player's stop.
        stop()
    }
    // endregion

    fun offer(key: Poolable) {
        @Suppress("UNCHECKED_CAST")
        val queue = data as ArrayDeque<Poolable>
        // Caps the pool at 20 items; once it is full, further items are dropped rather than
        // growing the queue.
        if (queue.size < 20) {
            queue.offer(key)
        }
    }

    fun updateObserver(observer: Any?, add: Boolean) {
        @Suppress("UNCHECKED_CAST")
        val observers = data as MutableSet<Any?>
        // Size is read before the change, so only the first add into an empty set calls onActive.
        // Likewise, only the removal that empties a set of one calls onInactive. Removing an
        // absent observer returns false and fires nothing.
        val size = observers.size
        if (add) {
            observers.add(observer)
            if (size == 0) {
                onActive()
            }
        } else if (observers.remove(observer) && size == 1) {
            onInactive()
        }
    }

    override fun build(factory: MultiLoaderFactory): DataLoader {
        // Wraps the ResourceOpener payload in a ResourceDataLoader.
        return ResourceDataLoader(data as ResourceOpener, 2)
    }

    override fun getKeyframes(): List<*> {
        return data as List<*>
    }

    override fun isStatic(): Boolean {
        val keyframes = data as List<*>
        // An empty list or a single static keyframe counts as static, and two or more keyframes
        // never do. && binds tighter than ||, so the size check guards the index access.
        return keyframes.isEmpty() || keyframes.size == 1 && (keyframes[0] as Keyframe).isStatic()
    }

    abstract fun reschedule(schedule: Schedule, attempt: Int, delay: Long): Schedule

    // region commands
    abstract fun onCommandFinished(command: BaseDataSource)

    fun execute(command: BaseDataSource, action: SdkCommand) {
        (data as SdkServices).getExecutor().execute(TaskRunnable(action, this, command, 18))
    }

    fun executeCommand(executionType: ExecutionType?, command: BaseDataSource) {
        // Reads arguments from the Bundle held as the command's data. A null type only logs the
        // extras, and unlisted types do nothing. In the shown branches, only the missing-API-key
        // path calls onCommandFinished directly.
        var text = ""
        val serviceLocator = data as SdkServices
        val extras = command.data as Bundle
        when (executionType) {
            null -> {
                SdkLogger.warning("CommandExecutor", "executionType is null")
                SdkLogger.warning("CommandExecutor", StringHelpers.describe(extras))
            }
            ExecutionType.INITIALISE_SDK -> {
                SdkLogger.debug("CommandExecutor", "Initialise SDK")
                // text stays empty when API_KEY is absent, which routes to handleMissingApiKey and
                // finishes the command without executing anything.
                val apiKey = extras.getString("API_KEY", "")
                if (apiKey != null) {
                    text = apiKey
                }
                if (text.isEmpty()) {
                    serviceLocator.handleMissingApiKey()
                    onCommandFinished(command)
                } else {
                    execute(command, InitialiseSdkCommand(serviceLocator, text))
                }
            }
            // Start and restart run the same command.
            ExecutionType.START_MONITORING, ExecutionType.RESTART_MONITORING -> {
                SdkLogger.debug("CommandExecutor", "Start monitoring")
                execute(command, StartMonitoringCommand(serviceLocator))
            }
            ExecutionType.STOP_MONITORING -> {
                SdkLogger.debug("CommandExecutor", "Stop monitoring")
                execute(command, ServiceCommand(serviceLocator, 0))
            }
            ExecutionType.SCHEDULE_TASK -> {
                SdkLogger.debug("CommandExecutor", "scheduleTask")
                // A missing task id falls back to 0 and missing strings to empty strings;
                // Schedule.DEFAULT is always used.
                val taskId = extras.getLong("SCHEDULE_TASK_ID")
                val taskType = extras.getString("SCHEDULE_TASK_TYPE", "") ?: ""
                val jobName = extras.getString("SCHEDULE_JOB_NAME", "") ?: ""
                val nameOverride = extras.getString("TASK_NAME_OVERRIDE", "") ?: ""
                execute(command, ScheduleTaskCommand(data as SdkServices, taskId, taskType, jobName, Schedule.DEFAULT, nameOverride))
            }
            ExecutionType.RESCHEDULE_TASKS -> {
                SdkLogger.debug("CommandExecutor", "Reschedule Tasks")
                execute(command, RescheduleTasksCommand(serviceLocator))
            }
            ExecutionType.CONSENT_UPDATED -> {
                SdkLogger.debug("CommandExecutor", "consentUpdated")
                val consentGiven = extras.getBoolean("CONSENT_GIVEN", false)
                // Issues a ConsentUpdateCommand only when the requested state differs from the
                // current one, so repeating the same consent value is ignored.
                if (ConsentUtils.isConsentGiven(serviceLocator.getConsentSource()) != consentGiven) {
                    execute(command, ConsentUpdateCommand(serviceLocator, consentGiven))
                } else {
                    SdkLogger.debug("CommandExecutor", "Data Consent is already updated. Do nothing.")
                }
            }
            ExecutionType.APP_VISIBILITY_UPDATED -> {
                SdkLogger.debug("CommandExecutor", "appVisibilityUpdated")
                val appVisible = extras.getBoolean("APP_VISIBLE", false)
                execute(command, AppVisibilityCommand(serviceLocator, appVisible))
            }
            ExecutionType.POKE_SDK_AFTER_UPGRADE -> {
                SdkLogger.debug("CommandExecutor", "pokeSdkAfterUpgrade")
                execute(command, ServiceCommand(serviceLocator, 1))
            }
            ExecutionType.UPDATE_SDK_CONFIG -> {
                SdkLogger.debug("CommandExecutor", "updateSdkConfigJsonCommand")
                // A missing config becomes an empty string and is passed on as-is.
                val config = extras.getString("SDK_TASK_CONFIG", "") ?: text
                execute(command, UpdateConfigCommand(serviceLocator, config))
            }
            ExecutionType.STOP_TASK -> {
                SdkLogger.debug("CommandExecutor", "stopTask")
                // A missing task name becomes an empty string.
                val taskName = extras.getString("TASK_NAME", "") ?: text
                execute(command, StopTaskCommand(serviceLocator, taskName))
            }
            else -> {
            }
        }
    }
    // endregion

    //region..JSON stuff
    @Throws(JSONException::class)
    fun putTimestamps(info: CellInfo, source: SdkVersionChecker) {
        // Converts the cell's boot-relative time to wall-clock time by subtracting its age from
        // now. Example: elapsedRealtime 100000 ms, recorded at 94000 ms and currentTimeMillis
        // 50000 ms give an age of 6000 and an absolute time of 44000.
        val relativeTs: Long
        val ts: Long
        // On the millisecond path the nanosecond timestamp is rebuilt from milliseconds, so its
        // sub-millisecond digits are zero; on the nanosecond path the relative time is truncated
        // to whole milliseconds.
        if (source.supportsMillisTimestamp()) { // Use millis precision
            relativeTs = info.timestampMillis
            ts = TimeUnit.MILLISECONDS.toNanos(relativeTs)
        } else { // Use nanos
            ts = info.timeStamp
            relativeTs = TimeUnit.NANOSECONDS.toMillis(info.timeStamp)
        }
        val absoluteNow = System.currentTimeMillis()
        val relativeNow = SystemClock.elapsedRealtime()
        val deviceUptimeOfRecording = relativeNow - relativeTs
        val absoluteTimeOfRecording = absoluteNow - deviceUptimeOfRecording

        // data must already be a JSONObject, as the CellInfo constructor arranges.
        val json = data as JSONObject
        // Absolute one, so that each timestamp carries the information
        // that is necessary to calculate the UTC time:
        json.put("timestamp_absolute", absoluteTimeOfRecording)
        json.put("timestamp", ts)
    }
    //endregion

    fun isDue(schedule: Schedule): Boolean {
        // Inclusive, so a start time equal to now or in the past is due.
        return System.currentTimeMillis() >= schedule.startTimeMillis
    }

    fun addCompatExtras(bundle: Bundle) {
        // Adds the template under the compat-template key only when getTemplate returns one;
        // otherwise the bundle is untouched.
        val template = getTemplate()
        if (template != null) {
            bundle.putString("androidx.core.app.extra.COMPAT_TEMPLATE", template)
        }
    }

    override fun toString(): String {
        // Only type 5 prints its list payload, and an empty list gives an empty string; other
        // types fall back to Object.toString.
        return when(type) {
            5 -> {
                buildString {
                    if ((data as List<*>).isNotEmpty()) {
                        append("values=")
                        append("${(data as List<*>).toTypedArray().contentToString()}")
                    }
                }
            }
            else -> super.toString()
        }
    }
}
