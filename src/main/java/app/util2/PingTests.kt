package app.util2

import java.util.concurrent.CountDownLatch

/** Told how a ping series runs: started, one reply, all replies, failed. */
interface ExperimentAware {
    fun onPingStarted()

    fun onPingProgress(pingPayloadItem: PingPayloadItem?)

    fun onPingResult(result: List<*>?)

    fun onPingError(exception: Exception?)
}

/** One ping reply: its place in the series and its round-trip time in ms. */
class PingPayloadItem(val index: Int, val value: Long) {
    override fun toString() = "PingPayloadItem(index=$index, rttMs=$value)"
}

/** The SDK client a measurement runs for; [clientName] names it in the logs (null: the SDK itself). */
class PingCallback(val clientName: String?)

/** Where a UDP task reports each reply while the series runs. */
fun interface UdpTaskListener {
    fun onProgress(taskId: Long, result: UdpResult)
}

/** What a UDP task reports: the reply so far and whether the series still runs. */
class UdpResult(val taskId: Long, val running: Boolean, val latest: PingPayloadItem)

/** A UDP ping measurement; progress goes to [listener] when [progressEnabled]. */
class UdpTask(val taskId: Long, val progressEnabled: Boolean, val listener: UdpTaskListener?) {
    companion object {
        @JvmStatic
        fun buildResult(task: UdpTask, running: Boolean, item: PingPayloadItem): UdpResult = UdpResult(task.taskId, running, item)
    }
}

/** The job that runs a measurement task (a UdpTask for pings). */
class UdpJob(val task: Any)

/** Told when a ping series failed, with what had been measured. */
fun interface PingJobCallback {
    fun onError(exception: Exception?, state: PingState)
}

/** How far a ping series got: replies received out of those sent. */
class PingState(val received: Int, val expected: Int)

/**
 * One ping series of [count] pings: each reply's round-trip time lands at its index in [results]
 * (-1 while missing); [latch] opens once the whole series is in.
 */
class PingJob(val udpJob: UdpJob, count: Int, val callback: PingJobCallback) {
    val results = LongArray(count) { -1L }
    val latch = CountDownLatch(1)

    fun currentState(): PingState = PingState(results.count { it >= 0 }, results.size)
}
