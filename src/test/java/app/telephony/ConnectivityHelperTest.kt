/*
 * Checks several helpers that share the ConnectivityHelper name, with each constructor picking a
 * different role. The roles are: reading SIM subscriptions, mapping radio types to network
 * generations, probing power state, and scheduling a task through JobScheduler or AlarmManager.
 * The others are applying the cross-task delay, loading a topic queue, building an API client,
 * serving TTML cues and building a crash frame. Each test builds its own helper from platform
 * services as Robolectric shadows them.
 */
package app.telephony

import android.Manifest
import android.app.AlarmManager
import android.app.job.JobScheduler
import android.content.Context
import android.os.PowerManager
import android.telephony.SubscriptionManager
import app.util2.Schedule
import app.util2.ScheduleType
import app.util2.TriggerType
import config.ConfigRepository
import core.SdkUtils
import device.DeviceSdk
import mapper.PipelineBundleMapper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSubscriptionManager
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder
import repository.SdkRepository
import sdk.CrossTaskDelay
import sdk.ExecutionState
import sdk.NetworkGeneration
import sdk.PhoneStateRepository
import sdk.SdkConfig
import sdk.ServiceStateDetector
import sdk.Task
import sdk.TriggerFactory
import tasks.TaskRepository
import java.util.TreeSet
import java.util.concurrent.ScheduledThreadPoolExecutor

@RunWith(RobolectricTestRunner::class)
class ConnectivityHelperTest {
    private val app = RuntimeEnvironment.getApplication()
    private val sdk = DeviceSdk()

    /**
     * Every test task has id 5 and the name video; only the last success time and the intensive
     * flag vary.
     */
    private fun task(lastSuccess: Long = 0L, intensive: Boolean = false) =
        Task(5L, "video", Schedule(ScheduleType.REPEATING, 0, 60_000, 0, lastSuccess, System.currentTimeMillis() + 60_000, 0, 0, true, false), intensive)

    @Test
    fun simSubscriptionsAreReadWithPhonePermission() {
        val manager = app.getSystemService(SubscriptionManager::class.java)!!
        shadowOf(manager).setActiveSubscriptionInfos(
            SubscriptionInfoBuilder.newBuilder().setId(3).setMcc("310").setMnc("260").setCarrierName("Carrier").buildSubscriptionInfo()
        )
        ShadowSubscriptionManager.setDefaultDataSubscriptionId(3)
        // Without READ_PHONE_STATE the list is empty, even though one subscription is active.
        assertEquals(emptyList<Int>(), ConnectivityHelper(sdk, SdkRepository(app), manager).getActiveSubscriptionIds())
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        val subscriptions = ConnectivityHelper(sdk, SdkRepository(app), manager)
        // MCC 310 and MNC 260 are joined into one code inside a JSON array.
        assertEquals("[\"310260\"]", subscriptions.getMccMncJson())
        assertEquals("Carrier", subscriptions.getCarrierName(3))
        assertTrue(subscriptions.isDefaultDataSubscription(3))
        assertEquals(1, subscriptions.getAppStandbyBucket())
    }

    @Test
    fun networkGenerationFollowsTheRadioType() {
        val detector = ConnectivityHelper(PhoneStateRepository(), ServiceStateDetector(), ConfigRepository(), sdk, null)
        assertFalse(detector.isFiveGConnected())
        // 13, 20 and 18 are the platform's network type values for LTE, NR and IWLAN.
        assertEquals(NetworkGeneration.FOUR_G, detector.getNetworkGeneration(13))
        assertEquals(NetworkGeneration.FIVE_G, detector.getNetworkGeneration(20))
        assertEquals(NetworkGeneration.IWLAN, detector.getNetworkGeneration(18))
        // The pattern captures CONNECTED, which comes back as 3.
        assertEquals(3, ServiceStateDetector.extractInt("{mVoiceRegState=0 nrState=CONNECTED}", java.util.regex.Pattern.compile("nrState=(\\w+)")))
    }

    @Test
    fun powerStateIsProbed() {
        val power = app.getSystemService(Context.POWER_SERVICE) as PowerManager
        shadowOf(power).setIsPowerSaveMode(true)
        val probe = ConnectivityHelper(power, null, null, app.packageName, sdk)
        assertEquals(true, probe.isPowerSaveMode())
        // The foreground state is null here, not false.
        assertEquals(null, probe.isAppInForeground())
    }

    @Test
    fun jobPipelineSchedulesTheTaskOnce() {
        val scheduler = app.getSystemService(JobScheduler::class.java)!!
        val pipeline = ConnectivityHelper(app, sdk, scheduler, PipelineBundleMapper(), SdkUtils())
        pipeline.schedulePipeline(task(), false)
        // single() also proves that the task was scheduled only once.
        val job = scheduler.allPendingJobs.single()
        // The job id is fixed for the pipeline, and the task name travels in the job's transient
        // extras.
        assertEquals(1122115566, job.id)
        assertEquals("video", job.transientExtras.getString("com.connectivityassistant.sdk.data.receiver.SDK_INTENT_EXTRA_PIPELINE_TASK"))
        pipeline.stopPipeline(task())
        assertTrue(scheduler.allPendingJobs.isEmpty())
    }

    @Test
    fun alarmPipelineRepeatsEveryThreeMinutes() {
        val alarms = app.getSystemService(AlarmManager::class.java)!!
        val pipeline = ConnectivityHelper(app, alarms, PipelineBundleMapper(), sdk, null, 6)
        pipeline.schedulePipeline(task(), false)
        // The alarm repeats every 180 000 ms, which is three minutes.
        assertEquals(180_000L, shadowOf(alarms).scheduledAlarms.single().interval)
        pipeline.cancelPipelineAlarm(task())
        assertTrue(shadowOf(alarms).scheduledAlarms.isEmpty())
    }

    @Test
    fun intensiveTaskWaitsForTheCrossTaskDelay() {
        val store = SdkRepository(app)
        val config = ConfigRepository(SdkConfig(SdkConfig.TaskConfig(SdkConfig.CrossTaskDelayConfig(
            listOf(CrossTaskDelay("", 60_000L, listOf(TriggerType.WIFI_CONNECTED)))))))
        val checker = ConnectivityHelper(config, null, TriggerFactory { true }, TaskRepository(store), null, 0)
        store.putLong("last_intensive_task_run_time", System.currentTimeMillis())
        // The last intensive run was just now, inside the 60 000 ms delay, so the task is held
        // back.
        assertEquals(ExecutionState.DO_NOTHING, checker.getCrossTaskDelayState(task(intensive = true), ExecutionState.EXECUTE_IMMEDIATELY))
        store.putLong("last_intensive_task_run_time", System.currentTimeMillis() - 120_000L)
        // 120 000 ms ago is past the 60 000 ms delay, so the task runs at once and ignores the
        // delay.
        assertEquals(ExecutionState.EXECUTE_IMMEDIATELY_IGNORE_DELAY, checker.getCrossTaskDelayState(task(intensive = true), ExecutionState.EXECUTE_IMMEDIATELY))
    }

    @Test
    fun topicQueueLoadsNonEmptyEntries() {
        val prefs = app.getSharedPreferences("fcm", Context.MODE_PRIVATE)
        prefs.edit().putString("topic_operation_queue", "S!a,,U!b,").commit()
        val queue = ConnectivityHelper.createQueue(prefs, ScheduledThreadPoolExecutor(1))
        // The stored text is split on commas, with empty entries dropped and order kept.
        assertEquals(listOf("S!a", "U!b"), (queue.manager as java.util.ArrayDeque<*>).toList())
    }

    @Test
    fun apiClientNeedsBaseUrlEndingInSlash() {
        val builder = ConnectivityHelper(14)
        // Retrofit refuses a base URL whose path doesn't end in a slash.
        assertThrows(IllegalArgumentException::class.java) { builder.setBaseUrl("https://api.example/v1") }
        builder.setBaseUrl("https://api.example/v1/")
        val client = builder.buildRetrofit()
        assertEquals("https://api.example/v1/", client.baseUrl.toString())
        assertTrue(client.converterFactories.first() is jf.b_2)
    }

    @Test
    fun ttmlCuesCollapseSpacesPerRegion() {
        val root = H1.c_2("body", null, -1, -1, emptyArray(), "", null)
        val p = H1.c_2("p", null, 1_000_000L, 2_000_000L, emptyArray(), "top", null)
        p.addChild(H1.c_2(null, " hello   world ", -1, -1, emptyArray(), "", null))
        root.addChild(p)
        val region = H1.f_2("top", 0.5f, 0.1f, 0, 0, 0.8f, 0.2f, 1, 0.05f, Int.MIN_VALUE)
        val subtitle = ConnectivityHelper(root, HashMap<String, Any>(), hashMapOf("top" to region), HashMap<String, String>())
        // The paragraph's start and end, 1 000 000 and 2 000 000, are the two event times.
        assertEquals(2, subtitle.getEventTimeCount())
        // Before the start there are no cues.
        assertEquals(emptyList<Any>(), subtitle.getCues(500_000L))
        val cue = (subtitle.getCues(1_500_000L) as List<*>).single() as C0.b_2
        // Leading and trailing spaces are dropped, and inner runs of spaces shrink to one.
        assertEquals("hello world", cue.text.toString())
        // The cue's line is the 0.1 given to the region.
        assertEquals(0.1f, cue.line)
        // The event times are 1 000 000 and 2 000 000. Asking at exactly 1 000 000 gives index 1,
        // so the next event time is the first one strictly later.
        assertEquals(1, subtitle.getNextEventTimeIndex(1_000_000L))
    }

    @Test
    fun crashFrameNamesMissingFields() {
        val error = assertThrows(IllegalStateException::class.java) {
            // With the third and fifth values null, build names both missing fields in one
            // message.
            ConnectivityHelper(12L, 4L, null, null, null, 0).build()
        }
        assertEquals("Missing required properties: symbol importance", error.message)
        assertEquals(Ga.W_2(12L, "main", null, 4L, 4), ConnectivityHelper(12L, 4L, "main", null, 4, 0).build())
    }
}
