/*
 * Runs VideoTestJob end to end under Robolectric against an in-process HTTP server that serves a
 * generated WAV clip. `job` wires the full component graph and sets every timeout to two minutes.
 * A test therefore ends because the clip ends, an explicit stop arrives or an early failure
 * occurs, never because a timer fires. Each test starts run on its own thread and waits by polling
 * while it advances the main looper. It then checks the single VideoJobResult reported and that no
 * named player thread is still alive. AsyncTasks go to a single-thread executor, which teardown
 * drains before the server stops.
 */
package app.util2

import android.os.Looper
import callback.ConfigHolder
import com.sun.net.httpserver.HttpServer
import concurrent.SdkThreadFactory
import datasource.HttpDataSourceFactoryProvider
import device.DeviceSdk
import diagnostics.SdkDataMapper
import live.HttpClientProvider
import live.LiveStatusHelper
import live.LiveVideoCheckerFactory
import mapper.VideoMeasurementResultMapper
import network.NetworkStatusProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPausedAsyncTask
import parsing.JsonResponseParser
import player.PlayerTypeChecker
import reporting.EventReporter
import resource.VideoResourceGetterFactory
import java.io.ByteArrayOutputStream
import java.net.InetSocketAddress
import java.time.Duration
import java.util.Collections
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

@RunWith(RobolectricTestRunner::class)
class VideoTestJobTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Counts the requests the server has answered; the stall test waits for it, and the DASH test
     * expects it to stay at zero.
     */
    private val served = AtomicInteger()

    // A local stand-in for the video host: two seconds of 8 kHz 8-bit mono WAV.
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/clip.wav") { ex ->
            val body = wav()
            // The content length is the exact body size, so the reported byte count can be
            // compared with wav().size.
            ex.sendResponseHeaders(200, body.size.toLong())
            ex.responseBody.use { it.write(body) }
            served.incrementAndGet()
        }
        start()
    }
    /**
     * The server was created on port 0, so the system picks a free port, and `base` reads that
     * port back.
     */
    private val base = "http://127.0.0.1:${server.address.port}"
    private val asyncTasks = Executors.newSingleThreadExecutor()
    private val reporter = EventReporter()
    /**
     * Synchronized because the job's callbacks add to it while the test thread reads it.
     */
    private val results = Collections.synchronizedList(ArrayList<Any>())

    @Before
    fun routeAsyncTasks() {
        // The host lookup's AsyncTask runs on an executor this test waits for.
        ShadowPausedAsyncTask.overrideExecutor(asyncTasks)
    }

    @After
    fun stop() {
        // Teardown order: drain the AsyncTask executor, run whatever it posted to the main looper,
        // then stop the server.
        asyncTasks.shutdown()
        asyncTasks.awaitTermination(5, TimeUnit.SECONDS)
        shadowOf(Looper.getMainLooper()).idle()
        server.stop(0)
    }

    /**
     * A 44-byte header plus 16 000 one-byte samples, which is two seconds at 8000 Hz.
     */
    private fun wav(): ByteArray {
        val samples = 16_000
        val out = ByteArrayOutputStream()
        // Writes a value little-endian across the given number of bytes, lowest byte first.
        fun le(value: Int, bytes: Int) = repeat(bytes) { out.write(value shr (8 * it) and 0xff) }
        // The RIFF size is the file size minus its 8-byte preamble: 36 + 16 000 = 16 036.
        out.write("RIFF".toByteArray()); le(36 + samples, 4)
        // The fmt chunk: 16 bytes long, PCM format 1, one channel, 8000 samples per second, byte
        // rate 8000 at one byte per sample, block align 1, 8 bits per sample.
        out.write("WAVEfmt ".toByteArray()); le(16, 4); le(1, 2); le(1, 2); le(8000, 4); le(8000, 4); le(1, 2); le(8, 2)
        out.write("data".toByteArray()); le(samples, 4)
        // A 440 Hz sine around the 8-bit midpoint 128 with amplitude 100, so the samples stay
        // within 28..228.
        repeat(samples) { out.write((128 + 100 * Math.sin(2 * Math.PI * 440 * it / 8000)).toInt()) }
        return out.toByteArray()
    }

    private fun job(resource: String): VideoTestJob {
        val network = NetworkStatusProvider(app)
        val components = ComponentHolder(
            app, SdkThreadFactory(), ConfigHolder(emptyMap()), ExceptionHandlerProvider(), network,
            VideoResourceGetterFactory(network, HttpClientProvider(), RequestExecutor()),
            TrafficStatsTaskFactory(), TrafficStatsConfig(100L),
        )
        // The same EventReporter fills two parameters, so the test reads the IP report from the
        // object the job writes to.
        val job = VideoTestJob(
            components, VideoMeasurementResultMapper(), PlatformHelper(0), reporter, AppUtils(7), DeviceSdk(), reporter,
            PlatformHelper(1), ExoPlayerListenerFactory(1), ExoPlayerListenerFactory(0),
            HttpDataSourceFactoryProvider(null, true), SdkDataMapper(0),
            LiveVideoCheckerFactory(LiveStatusHelper(), JsonResponseParser), RemoteUrlRequester(), PlayerTypeChecker(),
            LiveStatusHelper(),
        )
        // The platform label and the resource URL come back unchanged in the result, as the first
        // test checks.
        val item = VideoConfigItem(100, "CLOUDFRONT", resource, "ADAPTIVE")
        // Every timeout is two minutes, far longer than the two-second clip, so no timer ends a
        // test first.
        val timeout = 120_000L
        job.jobConfiguration = JobConfiguration(
            MeasurementConfig(VideoConfig(listOf(item), testLengthMs = timeout, globalTimeoutMs = timeout,
                initialisationTimeoutMs = timeout, bufferingTimeoutMs = timeout, seekingTimeoutMs = timeout,
                videoInfoRequestTimeoutMs = timeout)),
        )
        // Results and failure statuses share one list; a failure would show up as a String and
        // fail the cast to VideoJobResult.
        job.resultListener = object : JobResultListener {
            override fun onResult(jobType: String, result: Any) { results.add(result) }
            override fun onFailure(jobType: String, status: String) { results.add(status) }
        }
        return job
    }

    /**
     * Polls for up to 20 seconds and advances the paused main-looper clock by 20 ms each round, so
     * delayed main-thread work also runs.
     */
    private fun waitFor(check: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!check() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }
    }

    // The player's stop joins every thread of the test but the caller's, also after the test ended itself.
    private fun assertNoTestThreadAlive(job: VideoTestJob) {
        // The stop call is skipped when the session or its listener is null.
        job.session?.playerListener?.stopTest()
        val names = Thread.getAllStackTraces().keys.filter { it.isAlive }.map { it.name }
        // Names of the threads the job's test creates; any survivor appears in the failure message
        // through names.toString().
        val testThreads = setOf("PLAYER-THREAD", "TIMEOUT-THREAD", "PROGRESS-UPDATER-THREAD", "TRAFFIC-STATS-THREAD", "PLAYER-TIMER", "TRAFFIC-STATS-TASK")
        assertTrue(names.toString(), names.none { it in testThreads })
    }

    @Test
    fun videoJobPlaysClipFromHostAndReportsMeasurement() {
        val job = job("$base/clip.wav")
        // run blocks until the test ends, so it gets its own thread; 42 is the task id expected
        // back in the result.
        val runner = Thread { job.run("video", "$base/results", 42L, false) }.apply { start() }
        // The clip ends before the test length, which ends the test and releases run().
        waitFor { !runner.isAlive }
        // The join bounds the wait if waitFor timed out with run still going; idling afterwards
        // delivers the posted results.
        runner.join(5_000)
        shadowOf(Looper.getMainLooper()).idle()

        assertFalse(runner.isAlive)
        // The test's own end stops the job, and the job still reports once.
        assertEquals(1, results.size)
        val result = results.first() as VideoJobResult
        assertEquals(42L, result.taskId)
        assertEquals("VIDEO", result.jobType)
        assertEquals("CLOUDFRONT", result.platform)
        assertEquals("$base/clip.wav", result.resource)
        // The player fetched the whole body: bytes received equals the size of the generated clip.
        assertEquals(wav().size.toLong(), result.bytesReceived)
        assertEquals("audio/raw", result.mime)
        assertTrue(result.initialisationTime >= 0)
        assertTrue(result.events.contains("TEST_COMPLETED"))
        // The loopback host in the URL is resolved to the same address, both in the result and in
        // the reporter's IP entry.
        assertEquals("127.0.0.1", result.ip)
        assertEquals("127.0.0.1", reporter.reportsFor(42L)["IP"])
        assertNoTestThreadAlive(job)
    }

    @Test
    fun stopWhileHostStallsEndsTestAndJoinsItsThreads() {
        val release = java.util.concurrent.CountDownLatch(1)
        // Responds with length 0, which HttpServer treats as chunked, writes only the first 1000
        // bytes, then holds the exchange for up to ten seconds, so playback is stalled when stop
        // arrives.
        server.createContext("/stall.wav") { ex ->
            ex.sendResponseHeaders(200, 0)
            ex.responseBody.write(wav().copyOf(1_000))
            ex.responseBody.flush()
            served.incrementAndGet()
            release.await(10, TimeUnit.SECONDS)
            ex.close()
        }
        val job = job("$base/stall.wav")
        val runner = Thread { job.run("video", "$base/results", 9L, false) }.apply { start() }
        // Stops only once the server has begun answering, so the job is already fetching media.
        waitFor { served.get() > 0 }
        job.stop(9L, "video")
        runner.join(10_000)
        // The stall is released only after the runner is joined, so run's return cannot come from
        // the server closing the exchange.
        release.countDown()

        assertFalse(runner.isAlive)
        val result = results.first() as VideoJobResult
        assertTrue(result.events.contains("INTENTIONAL_INTERRUPT"))
        assertFalse(result.events.contains("TEST_COMPLETED"))
        assertNoTestThreadAlive(job)
    }

    @Test
    fun dashStreamWithoutDashModuleFailsAndReleasesRun() {
        // A .mpd resource is taken as DASH; without the DASH module the job reports
        // DASH_LIBRARY_UNAVAILABLE and never sends a request, as the zero count shows.
        val job = job("$base/manifest.mpd")
        val runner = Thread { job.run("video", "$base/results", 7L, false) }.apply { start() }
        runner.join(10_000)

        assertFalse(runner.isAlive)
        val result = results.first() as VideoJobResult
        assertTrue(result.events.contains("DASH_LIBRARY_UNAVAILABLE"))
        assertEquals(0, served.get())
    }
}
