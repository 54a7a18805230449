package app.util2

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.TrafficStats
import android.os.Looper
import callback.ConfigHolder
import device.DeviceSdk
import diagnostics.SdkDataMapper
import network.NetworkStatusProvider
import reporting.EventReporter
import resource.VideoResourceGetterFactory
import java.io.Serializable
import java.util.concurrent.ThreadFactory

/** The measurement SDK's shared parts, as its jobs take them. */
class ComponentHolder(
    @JvmField val context: Context,
    @JvmField val threadFactory: ThreadFactory,
    @JvmField val configHolder: ConfigHolder,
    @JvmField val exceptionHandlerProvider: ExceptionHandlerProvider,
    @JvmField val networkStatus: NetworkStatusProvider,
    @JvmField val resourceGetterFactory: VideoResourceGetterFactory,
    @JvmField val trafficStatsTaskFactory: TrafficStatsTaskFactory,
    @JvmField val trafficStatsConfig: TrafficStatsConfig,
)

/** Logs what kills an SDK thread, so a crashing player ends only its own test. */
class PlayerExceptionHandler : Thread.UncaughtExceptionHandler {
    override fun uncaughtException(thread: Thread, error: Throwable) {
        SdkLogger.error("PlayerExceptionHandler", "Uncaught on ${thread.name}", error)
    }
}

/** The handler SDK threads are given for uncaught exceptions. */
class ExceptionHandlerProvider(@JvmField val handler: Thread.UncaughtExceptionHandler = PlayerExceptionHandler())

/** How often the app's traffic is sampled during a test. */
data class TrafficStatsConfig(@JvmField val intervalMs: Long = 1_000L)

/** Receives the app's traffic since a sampler started. */
interface TrafficUpdateListener {
    fun onTrafficUpdate(rxBytes: Long, txBytes: Long)
}

/** Makes the traffic sampler of one test. */
class TrafficStatsTaskFactory {
    fun createTask(config: TrafficStatsConfig): TrafficStatsTask = TrafficStatsTask(config)
}

/**
 * Samples the app's received and sent bytes every [TrafficStatsConfig.intervalMs] on its own
 * thread and hands the totals since start() to [listener]. stop() interrupts the thread.
 */
class TrafficStatsTask(private val config: TrafficStatsConfig) {
    @Volatile
    @JvmField
    var listener: TrafficUpdateListener? = null

    @Volatile
    @JvmField
    var thread: Thread? = null

    fun start(context: Context) {
        if (thread != null) return
        val uid = context.applicationInfo.uid
        val rxStart = TrafficStats.getUidRxBytes(uid)
        val txStart = TrafficStats.getUidTxBytes(uid)
        thread = Thread({
            try {
                while (!Thread.currentThread().isInterrupted) {
                    Thread.sleep(config.intervalMs)
                    listener?.onTrafficUpdate(TrafficStats.getUidRxBytes(uid) - rxStart, TrafficStats.getUidTxBytes(uid) - txStart)
                }
            } catch (e: InterruptedException) {
                // stop() ends the sampling.
            }
        }, "TRAFFIC-STATS-TASK").apply { start() }
    }

    fun stop() {
        thread?.interrupt()
    }
}

/**
 * The player's traffic counters: the platform counters of [TrafficSource], plus this app's bytes
 * sent since the player was made.
 */
class PlayerTrafficSource(
    context: Context,
    @JvmField val looper: Looper,
    @JvmField val eventReporter: EventReporter,
    @JvmField val versionChecker: PlatformHelper,
    clock: PlatformHelper,
) : TrafficSource by SdkDataMapper(0) {
    private val uid = context.applicationInfo.uid
    private val txStart = uidTxBytes(uid)

    @JvmField
    val startedAt = clock.currentTimeMillis()

    fun bytesSentSinceStart(): Long = (uidTxBytes(uid) - txStart).coerceAtLeast(0L)
}

/**
 * The current network type, for the player's first bandwidth guess. One per process; it stays
 * the same instance when it travels in a Bundle.
 */
class NetworkTypeObserver private constructor(
    @Transient private var context: Application,
    @Transient private var deviceSdk: DeviceSdk,
) : Serializable {
    @Transient
    @JvmField
    var eventReporter: EventReporter? = null

    @Transient
    private var lastType: String? = null

    /** WIFI, ETHERNET, CELLULAR, OTHER or OFFLINE; a change is reported. */
    fun networkType(): String {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val type = if (deviceSdk.isAtLeastM()) {
            val capabilities = manager.getNetworkCapabilities(manager.activeNetwork)
            when {
                capabilities == null -> "OFFLINE"
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "WIFI"
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> "ETHERNET"
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> "CELLULAR"
                else -> "OTHER"
            }
        } else {
            @Suppress("DEPRECATION")
            when (manager.activeNetworkInfo?.takeIf { it.isConnected }?.type) {
                null -> "OFFLINE"
                ConnectivityManager.TYPE_WIFI -> "WIFI"
                ConnectivityManager.TYPE_ETHERNET -> "ETHERNET"
                ConnectivityManager.TYPE_MOBILE -> "CELLULAR"
                else -> "OTHER"
            }
        }
        if (type != lastType) {
            lastType = type
            eventReporter?.reportNetworkType(type)
        }
        return type
    }

    private fun readResolve(): Any = instance ?: this

    companion object {
        @Volatile
        private var instance: NetworkTypeObserver? = null

        @JvmStatic
        fun getInstance(context: Application, deviceSdk: DeviceSdk): NetworkTypeObserver = synchronized(this) {
            // The latest application is kept, so a recreated one is not read through a stale instance.
            instance?.also {
                it.context = context
                it.deviceSdk = deviceSdk
            } ?: NetworkTypeObserver(context, deviceSdk).also { instance = it }
        }
    }
}
