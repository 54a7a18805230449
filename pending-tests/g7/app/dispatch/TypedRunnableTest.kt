package app.dispatch

import android.Manifest
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import app.bridge.ComponentHolder
import app.jobs.store.JobResultStore
import common.LocationClient
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicLong
import network.NetworkWatcher
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo
import speedtest.BandwidthTask
import speedtest.MeasurementPlatform
import speedtest.NetworkListener
import speedtest.NetworkStats
import stats.SpeedHistory

@RunWith(RobolectricTestRunner::class)
class TypedRunnableTest {
    private val app = RuntimeEnvironment.getApplication()
    private val connectivity = app.getSystemService(ConnectivityManager::class.java)

    private fun network(type: Int, subtype: Int) =
        ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, subtype, true, NetworkInfo.State.CONNECTED)

    @Test
    fun networkWatcherReportsFirstNetworkThenChangesUntilInterrupted() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE)
        shadowOf(connectivity).setActiveNetworkInfo(network(ConnectivityManager.TYPE_WIFI, 0))
        val events = LinkedBlockingQueue<String>()
        val listener = object : NetworkListener {
            override fun onEvent(event: String, network: LocationClient) {
                events.add("$event ${network.type}/${network.subtype}")
            }

            override fun onNetworkChanged(network: LocationClient) {
                events.add("changed ${network.type}/${network.subtype}")
            }
        }
        val watcher = NetworkWatcher(ComponentHolder(0, connectivity, JobResultStore(app)), listener)
        val thread = Thread(TypedRunnable(watcher, 19)).apply { start() }
        try {
            assertEquals("NETWORK_DETECTED 1/0", events.poll(5, TimeUnit.SECONDS))
            shadowOf(connectivity).setActiveNetworkInfo(network(ConnectivityManager.TYPE_MOBILE, 13))
            assertEquals("changed 0/13", events.poll(5, TimeUnit.SECONDS))
        } finally {
            thread.interrupt()
            thread.join(5_000)
        }
        assertFalse(thread.isAlive)
    }

    private fun sample(history: SpeedHistory, newBytes: Long) {
        val received = AtomicLong()
        val task = BandwidthTask(received, AtomicLong(), MeasurementPlatform(history), Handler(Looper.getMainLooper()))
        task.startTime = SystemClock.elapsedRealtime() - 2_000L
        task.baseline = 1L
        received.set(1L + newBytes)
        TypedRunnable(task, 18).run()
    }

    @Test
    fun bandwidthSamplerPublishesSettledSpeedOnlyForSteadySamplesWithListener() {
        NetworkStats.smoothedSpeed = 0.0
        // 2,500,000 bytes over 2 s: 10,000 per sample, like the 29 before it.
        val steady = SpeedHistory("listener").apply { repeat(29) { samples.add(10_000.0) } }
        sample(steady, 2_500_000L)
        assertTrue(steady.done)
        assertEquals(10_000.0, NetworkStats.smoothedSpeed, 0.001)

        NetworkStats.smoothedSpeed = 0.0
        val unheard = SpeedHistory(null).apply { repeat(29) { samples.add(10_000.0) } }
        sample(unheard, 2_500_000L)
        assertFalse(unheard.done)

        // A peak every other sample: nothing settles.
        val noisy = SpeedHistory("listener").apply { repeat(29) { samples.add(if (it % 2 == 0) 5_000.0 else 15_000.0) } }
        sample(noisy, 2_500_000L)
        assertFalse(noisy.done)
        assertEquals(0.0, NetworkStats.smoothedSpeed, 0.0)
    }
}
