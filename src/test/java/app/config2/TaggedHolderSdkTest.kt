/*
 * Tests TaggedHolder in four roles picked by its constructor: a typed key-value store over an
 * SdkDatabase table, a config parser built from the general and task-scheduler mappers, a
 * TestConfig JSON mapper, and a service-state reader. It also checks rd.a_2, which completes or
 * fails based on a predicate applied to its source's error. The config string is shared: the parse
 * tests read its ids and task, and the service-state test reads its regex through the parsed
 * settings.
 */
package app.config2

import android.telephony.ServiceState
import app.ads.base.ValueHolder
import app.settings.SettingsHolder
import app.settings.TaskSchedulerConfigMapper
import app.util2.GeneralConfigMapper
import app.util2.KeyValueTable
import app.util2.ParseFailure
import app.util2.ParsedConfig
import app.util2.SdkDatabase
import app.util2.TestConfig
import app.util2.TestServer
import app.util2.TestServerItemMapper
import crash.CrashLogger
import device.DeviceSdk
import io.reactivex.exceptions.CompositeException
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import sdk.PhoneStateRepository
import sdk.ServiceStateDetector

@RunWith(RobolectricTestRunner::class)
class TaggedHolderSdkTest {
    private val context = RuntimeEnvironment.getApplication()

    /**
     * Holds content with config_id, config_hash, a service_state regex and one repeating task
     * whose repeat period is 60000. The later asserts depend on these values.
     */
    private val config = """{"content":{"lastModifiedAt":"2026-01-02","metaId":3,"config_id":7,"config_hash":"h1",
        "config":{"service_state":{"nr_state_regex":"mVoiceRegState=(\\d+)"},
        "tasks":[{"id":5,"name":"core","schedule":{"type":"repeating","repeat_period":60000}}]}}}"""

    private fun parser() = TaggedHolder(GeneralConfigMapper(), TaskSchedulerConfigMapper())

    @Test
    fun keyValueStoreKeepsTypedValuesUntilRemoved() {
        val store = TaggedHolder(9, SdkDatabase(context, name = null), KeyValueTable())
        store.putLong("last_run", 42L)
        store.putString("enabled", "TRUE")
        // A string put on the same key replaces the long. getLong still reads it as 43, so the
        // value is converted to a type when it is read, not when it is stored.
        store.putString("last_run", "43")
        assertEquals(43L, store.getLong("last_run", -1L))
        // The upper-case "TRUE" still reads as true.
        assertTrue(store.getBoolean("enabled"))
        store.remove("last_run")
        assertEquals(-1L, store.getLong("last_run", -1L))
        // A missing key gives false for booleans and the passed default for strings.
        assertFalse(store.getBoolean("missing"))
        assertEquals("d", store.getString("missing", "d"))
    }

    @Test
    fun configIsParsedWithItsTasks() {
        val settings = (parser().parseConfig(config) as ParsedConfig).settings
        assertEquals(7, settings.configId)
        // No cohort id is in the JSON, so it becomes an empty string.
        assertEquals("", settings.cohortId)
        assertEquals("core", settings.taskConfig.tasks.single().name)
        assertEquals(60000L, settings.taskConfig.tasks.single().schedule.repeatPeriod)
        // The tasks came from the JSON, so the task config is not marked as default.
        assertFalse(settings.taskConfig.isDefault)
    }

    @Test
    fun blankOrIncompleteConfigIsAFailure() {
        assertTrue(parser().parseConfig("  ") is ParseFailure)
        // Input that is blank, or missing only config_hash, gives ParseFailure instead of a
        // partial config.
        assertTrue(parser().parseConfig(config.replace("\"config_hash\":\"h1\",", "")) is ParseFailure)
    }

    @Test
    fun testConfigRoundTripsAndMissingKeysKeepDefaults() {
        val holder = TaggedHolder(TestServerItemMapper(), CrashLogger.getInstance())
        val servers = listOf(TestServer(1, "https://a.example/dl"))
        val original = TestConfig(10, 20, 30, 40, 50, 60, "latency", servers, emptyList(), servers)
        // The fallback has a different method and empty lists, so matching values prove they were
        // read from the JSON.
        val read = holder.testConfigFromJson(holder.testConfigToJson(original), original.copyWith("other"))
        assertEquals("latency", read.serverSelectionMethod)
        assertEquals(servers, read.latencyServers)
        // Only the 4g threshold is present. Every other field, such as the plain threshold of 10
        // and the download servers, comes from the fallback.
        val partial = holder.testConfigFromJson(JSONObject("{\"server_selection_latency_threshold_4g\":99}"), original)
        assertEquals(99, partial.serverSelectionLatencyThreshold4g)
        assertEquals(10, partial.serverSelectionLatencyThreshold)
        assertEquals(servers, partial.downloadServers)
    }

    @Test
    fun serviceStateIsReadWithTheConfiguredRegex() {
        val settings = (parser().parseConfig(config) as ParsedConfig).settings
        val deps = ValueHolder(PhoneStateRepository(), DeviceSdk(), ServiceStateDetector())
        val holder = TaggedHolder(SettingsHolder(settings), deps)
        val state = ServiceState()
        state.setStateOutOfService()
        // After setStateOutOfService, the state and primary value both read as
        // STATE_OUT_OF_SERVICE and no extra value is found.
        val info = holder.readServiceState(state)
        assertEquals(ServiceState.STATE_OUT_OF_SERVICE, info.state)
        assertEquals(ServiceState.STATE_OUT_OF_SERVICE, info.primaryValue)
        assertNull(info.extraValue)
    }

    @Test
    fun onErrorCompleteAsksThePredicate() {
        val events = ArrayList<String>()
        val observer = object : id.b_2 {
            override fun a(d: kd.b_2) {}
            override fun onComplete() { events.add("complete") }
            override fun onError(e: Throwable) { events.add(e.javaClass.simpleName) }
        }
        val failing = object : id.a_2 {
            override fun d(observer: id.b_2) = observer.onError(IllegalStateException())
        }
        // The predicate returns true, so the error is swallowed and the observer gets onComplete.
        rd.a_2(failing) { it is IllegalStateException }.d(observer)
        // The predicate returns false, so the original IllegalStateException is passed on.
        rd.a_2(failing) { false }.d(observer)
        // The predicate throws, so the observer gets a CompositeException instead.
        rd.a_2(failing) { throw RuntimeException() }.d(observer)
        assertEquals(listOf("complete", "IllegalStateException", CompositeException::class.java.simpleName), events)
    }

    /**
     * Builds a config that differs from the original in every field, for use as the fallback.
     */
    private fun TestConfig.copyWith(method: String) = TestConfig(
        1, 2, 3, 4, 5, 6, method, emptyList(), emptyList(), emptyList()
    )
}
