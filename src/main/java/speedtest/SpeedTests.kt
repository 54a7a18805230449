package speedtest

import android.os.Handler
import android.os.SystemClock
import common.LocationClient
import stats.SpeedHistory
import java.io.OutputStream
import java.net.DatagramSocket
import java.net.HttpURLConnection
import java.net.URL
import java.util.Collections
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.CountDownLatch
import java.util.concurrent.CyclicBarrier
import java.util.concurrent.ExecutorService
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong

/** One key and value of a test event. */
class NamedValue(@JvmField val name: String, @JvmField val value: Any?) {
    override fun toString() = "$name=$value"
}

/** The file a download test reads. */
class ResourceUrl(@JvmField val url: String)

/** Opens connections to a test resource. */
class ResourceGetter(@JvmField val resource: ResourceUrl, private val timeoutMillis: Int = 10_000) {
    fun open(): HttpURLConnection = (URL(resource.url).openConnection() as HttpURLConnection).apply {
        connectTimeout = timeoutMillis
        readTimeout = timeoutMillis
    }
}

/** Told a test failed, with how far it got (ms or bytes, as the test says). */
fun interface ErrorReporter {
    fun onError(error: Exception, progress: Long)
}

/** Told the network seen first, and each change of type or subtype after it. */
interface NetworkListener {
    fun onEvent(event: String, network: LocationClient)
    fun onNetworkChanged(network: LocationClient)
}

/** The threads a test runs, so a stop can interrupt them all. */
class ThreadTracker {
    private val threads = Collections.synchronizedSet(LinkedHashSet<Thread>())

    fun track(thread: Thread) {
        threads.add(thread)
    }

    fun untrack(thread: Thread) {
        threads.remove(thread)
    }

    fun interruptAll() {
        synchronized(threads) { threads.toList() }.forEach(Thread::interrupt)
    }
}

/**
 * A download test run by several threads at once: they start together on [startLatch], count what
 * they read into [downloaded], and end at the byte threshold or when [maxDurationMillis] is over.
 * Stages are numbered; 2 is the download stage.
 */
class SpeedTest(
    @JvmField val resourceGetter: ResourceGetter,
    @JvmField val reporter: ErrorReporter,
    threads: Int,
    private val maxDurationMillis: Long,
    private val thresholdBytes: Long,
    private val listener: ((String, Array<NamedValue>) -> Unit)?,
) {
    @JvmField val threadTracker = ThreadTracker()
    @JvmField val startLatch = CountDownLatch(1)
    @JvmField val startedFlag = AtomicBoolean(false)
    @JvmField val thresholdReached = AtomicBoolean(false)
    @JvmField val downloaded = AtomicLong()
    @JvmField val startElapsed = SystemClock.elapsedRealtime()
    @JvmField val timer = Timer("speed-test-stop", true)
    @JvmField val timerTask: TimerTask = object : TimerTask() {
        override fun run() = threadTracker.interruptAll()
    }

    @Volatile @JvmField var startTime = 0L
    @Volatile @JvmField var cancelled = false
    @Volatile var stage = 2
        private set

    private val remaining = AtomicInteger(threads)

    fun notifyListeners(event: String, values: Array<NamedValue>) {
        listener?.invoke(event, values)
    }

    /** True once [stage] is no longer running or its time is over. */
    fun shouldStop(stage: Int): Boolean =
        this.stage != stage || (startTime > 0L && SystemClock.elapsedRealtime() - startTime >= maxDurationMillis)

    fun prepareStop() {
        cancelled = true
    }

    /** Lets threads still waiting to start go, so they see [cancelled] and end. */
    fun scheduleStop() {
        startLatch.countDown()
    }

    fun hasReachedThreshold(stage: Int): Boolean = this.stage == stage && downloaded.get() >= thresholdBytes

    /** One thread is done; the last one also ends the stop timer. */
    fun finishStage() {
        if (remaining.decrementAndGet() == 0) timer.cancel()
    }

    /** Moves on from [stage] to the next one (once). */
    fun advance(stage: Int) {
        if (this.stage == stage) {
            this.stage = stage + 1
            notifyListeners("STAGE_FINISHED", arrayOf(NamedValue("STAGE", stage)))
        }
    }

    companion object {
        @JvmStatic
        fun accumulate(test: SpeedTest, bytes: Int) {
            test.downloaded.addAndGet(bytes.toLong())
        }
    }
}

/** An upload test: its threads meet on [barrier], then each sends [chunks] blocks of [chunkSize] bytes. */
class UploadTest(
    private val url: URL,
    threads: Int,
    @JvmField val reporter: ErrorReporter,
    private val chunkSize: Int = 8192,
    private val chunks: Int = 64,
) {
    @JvmField val barrier = CyclicBarrier(threads)
    private val uploaded = AtomicLong()

    /** Bytes sent so far by all threads. */
    fun snapshot(): Long = uploaded.get()

    fun upload() {
        val connection = url.openConnection() as HttpURLConnection
        try {
            connection.doOutput = true
            connection.requestMethod = "POST"
            connection.setChunkedStreamingMode(chunkSize)
            val block = ByteArray(chunkSize)
            connection.outputStream.use { out: OutputStream ->
                repeat(chunks) {
                    if (Thread.currentThread().isInterrupted) return@use
                    out.write(block)
                    uploaded.addAndGet(chunkSize.toLong())
                }
            }
            connection.responseCode
        } finally {
            connection.disconnect()
        }
    }
}

/** Ends a UDP ping test: its sockets, its worker threads, then [onFinished]. */
class ChannelCloser(
    private val sockets: List<DatagramSocket>,
    @JvmField val executor: ExecutorService,
    private val onFinished: () -> Unit,
) {
    fun closeSockets() = sockets.forEach { if (!it.isClosed) it.close() }

    fun finish() = onFinished()
}

/** Byte counts of a throughput test and its smoothed result. */
object NetworkStats {
    /** The settled speed (kbit/s) of the last test; 0.0 while none settled. */
    @JvmField
    @Volatile
    var smoothedSpeed = 0.0

    /** Bytes received ([received]), plus the sent ones when [withSent]. */
    @JvmStatic
    fun getTotalBytes(received: AtomicLong, sent: AtomicLong, withSent: Boolean): Long =
        received.get() + if (withSent) sent.get() else 0L
}

/** Where a throughput test keeps its speed samples. */
class MeasurementPlatform(@JvmField val history: SpeedHistory)

/**
 * Samples the throughput of a running test every 50 ms on [handler]'s thread: [counterA] holds
 * the bytes received, [counterB] the bytes sent, [baseline] the received count when sampling began.
 */
class BandwidthTask(
    @JvmField val counterA: AtomicLong,
    @JvmField val counterB: AtomicLong,
    @JvmField val platform: MeasurementPlatform?,
    @JvmField val handler: Handler,
) {
    @Volatile @JvmField var running = false
    @JvmField var startTime = 0L
    @JvmField var baseline = 0L

    /** Takes the starting point of the samples. */
    fun begin() {
        startTime = SystemClock.elapsedRealtime()
        baseline = counterA.get()
        running = true
    }
}
