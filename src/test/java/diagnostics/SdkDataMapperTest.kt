/*
 * Robolectric tests for SdkDataMapper, which turns app data objects into maps or Bundles and reads
 * them back. A device snapshot is flattened into upper-case keys, with booleans written as 0 or 1
 * and unset sections left out. Throughput results keep some keys even when their values are null.
 * Locations and pipeline tasks must survive a round trip. The tests also cover how connection
 * changes are detected and how a preference summary falls back when its text is empty.
 */
package diagnostics

import android.os.Bundle
import androidx.preference.EditTextPreference
import app.util2.ConnectionInfo
import app.util2.DeviceLocation
import app.util2.DeviceSnapshot
import app.util2.LteCellInfo
import app.util2.NetworkCapabilitiesInfo
import app.util2.PipelineTask
import app.util2.TaskSchedule
import app.util2.ThroughputResult
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SdkDataMapperTest {
    @Test
    fun snapshotMapWritesOnlyKnownFieldsAndFlagsAsInts() {
        val snapshot = DeviceSnapshot().apply {
            id = 7L; time = 1000L
            lteCellInfo = LteCellInfo().apply { pci = 301 }
            networkCapabilities = NetworkCapabilitiesInfo().apply { isNotMetered = true }
            serviceState = DeviceSnapshot.ServiceState().apply { roaming = true }
        }
        val map = SdkDataMapper(25).serialize(snapshot) as Map<*, *>
        assertEquals(301, map["LTE_PCI"])
        // A true flag comes out as the Int 1, not as a Boolean.
        assertEquals(1, map["NC_IS_NOT_METERED"])
        assertEquals(1, map["SS_ROAMING"])
        // Roaming is set but manual selection is not, and the unset flag still appears, as 0.
        assertEquals(0, map["SS_IS_MANUAL"])
        // Only pci was set on the LTE info, so other LTE keys such as the cell id are absent
        // rather than null; no location was set, so LATITUDE is absent too.
        assertFalse(map.containsKey("LTE_CI"))
        assertFalse(map.containsKey("LATITUDE"))
    }

    @Test
    fun throughputMapKeepsNullCoreKeys() {
        val map = SdkDataMapper(24).serialize(ThroughputResult().apply { packetsSent = 20 }) as Map<*, *>
        assertEquals(20, map["THROUGHPUT_SERVER_RESPONSE_PACKETS_SENT"])
        // Min latency was never set, yet its key is present with a null value, while the
        // test-server key is left out entirely.
        assertTrue(map.containsKey("THROUGHPUT_SERVER_RESPONSE_MIN_LATENCY"))
        assertFalse(map.containsKey("THROUGHPUT_SERVER_RESPONSE_TEST_SERVER"))
    }

    @Test
    fun locationRoundTripsThroughJson() {
        val location = DeviceLocation(51.5, -0.1, "gps", 10L, 11L, 12L, 30.0, 1.5f, 90f, 4f, 7, false, null, null, 2f)
        val mapper = SdkDataMapper(23)
        assertEquals(location, mapper.deserialize(mapper.serialize(location)))
        // Blank input does not throw: it yields a location whose provider is "saved".
        assertEquals("saved", (mapper.deserialize(" ") as DeviceLocation).provider)
    }

    @Test
    fun pipelineTaskRoundTripsThroughBundle() {
        val task = PipelineTask(9L, "traceroute", TaskSchedule(5L, 60L, 3, 100L, 200L, 1))
        val mapper = SdkDataMapper(0)
        assertEquals(task, mapper.deserialize(mapper.serialize(task) as Bundle))
        // An empty Bundle yields a task with the default schedule, so missing keys fall back
        // instead of failing.
        assertEquals(TaskSchedule.DEFAULT, (mapper.deserialize(Bundle()) as PipelineTask).schedule)
    }

    @Test
    fun connectionChangeDependsOnType() {
        val wifi = ConnectionInfo(1, 0, "CONNECTED", 1, null, null, null, "net-a")
        // Any connection counts as a change when there was none before.
        assertTrue(SdkDataMapper.hasConnectionChanged(null, wifi, false))
        // With the flag false, a different serviceId alone is not a change; the next line shows
        // that with the flag true the same difference is one.
        assertFalse(SdkDataMapper.hasConnectionChanged(wifi, wifi.copy(serviceId = 2), false))
        assertTrue(SdkDataMapper.hasConnectionChanged(wifi, wifi.copy(serviceId = 2), true))
        // A different networkId is a change even with the flag false.
        assertTrue(SdkDataMapper.hasConnectionChanged(wifi, wifi.copy(networkId = "net-b"), false))
    }

    @Test
    fun emptyPreferenceTextShowsTheNotSetSummary() {
        val context = RuntimeEnvironment.getApplication()
        val preference = EditTextPreference(context)
        // With no text set, the summary is a fixed string resource; once text is set, that text is
        // returned as it is.
        assertEquals(context.getString(2132018087), SdkDataMapper(0).getSummaryText(preference))
        preference.text = "radio.example"
        assertEquals("radio.example", SdkDataMapper(0).getSummaryText(preference))
    }
}
