package v4

import app.util2.SdkLogger
import stats.TrafficStatsReader
import java.util.Locale

/** Receives traffic since a collector started. */
interface TrafficSampleListener {
    fun onTrafficSample(rxBytes: Long, txBytes: Long)
}

/** Samples [reader] continuously for [listener]; [thread] is the thread it runs on. */
class TrafficStatsCollector(@JvmField val reader: TrafficStatsReader, @JvmField val listener: TrafficSampleListener) {
    @Volatile
    @JvmField
    var thread: Thread? = null
}

/**
 * The SDK's loops run on a thread, chosen by [kind]. Kind 20: a [TrafficStatsCollector] hands the
 * traffic since the loop began to its listener every 30 ms until interrupted. Other kinds run the
 * target as a plain Runnable.
 */
class TaskRunnable(private val target: Any, @JvmField val kind: Int) : Runnable {
    override fun run() {
        if (kind != 20) {
            (target as Runnable).run()
            return
        }
        val collector = target as TrafficStatsCollector
        val start = collector.reader.snapshot()
        try {
            while (!Thread.currentThread().isInterrupted) {
                val current = collector.reader.snapshot()
                val rx = current.rx - start.rx
                val tx = current.tx - start.tx
                SdkLogger.log("ContinuousTrafficStatsDetector", String.format(Locale.US, "[DOWNLOAD] %.02f MB - [UPLOAD] %.02f MB", rx / 1048576.0, tx / 1048576.0))
                collector.listener.onTrafficSample(rx, tx)
                Thread.sleep(30L)
            }
        } catch (e: InterruptedException) {
            // The test's stop interrupts the collector.
        }
    }
}
