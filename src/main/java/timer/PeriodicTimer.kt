package timer

import concurrent.SdkThreadFactory
import network.NetworkStatusProvider

/** A tick of [PeriodicTimer], with whether the device is online. */
fun interface TimerCallback {
    fun onTick(connected: Boolean)
}

/** Ticks [callback] every [intervalMs] on a thread of [threadFactory] until stop(). */
class PeriodicTimer(
    private val networkStatus: NetworkStatusProvider,
    private val callback: TimerCallback,
    private val threadFactory: SdkThreadFactory,
    private val intervalMs: Long = 500L,
) {
    @Volatile
    @JvmField
    var thread: Thread? = null

    fun start() {
        if (thread != null) return
        thread = threadFactory.newThread {
            try {
                while (!Thread.currentThread().isInterrupted) {
                    callback.onTick(networkStatus.isConnected())
                    Thread.sleep(intervalMs)
                }
            } catch (e: InterruptedException) {
                // stop() ends the timer.
            }
        }.apply {
            name = "PLAYER-TIMER"
            start()
        }
    }

    fun stop() {
        thread?.interrupt()
    }
}
