package sdk

import android.os.Handler
import android.os.Looper
import android.telephony.CellLocation
import android.telephony.PhoneStateListener
import android.telephony.ServiceState
import android.telephony.TelephonyManager
import java.util.regex.Pattern

/** Reads NR (5G) facts out of a ServiceState's text, where older platforms only expose them. */
class ServiceStateDetector {
    /** The NR state found with [regex] (one group holding the state number), else the default pattern. */
    fun detectNrState(serviceState: ServiceState?, regex: String?): Int? {
        if (serviceState == null) return null
        val pattern = if (regex.isNullOrBlank()) NR_STATE_PATTERN else runCatching { Pattern.compile(regex) }.getOrElse { NR_STATE_PATTERN }
        return extractInt(serviceState.toString(), pattern)
    }

    companion object {
        @JvmField val NR_STATE_PATTERN: Pattern = Pattern.compile("nrState\\s*=\\s*(\\d+)")
        @JvmField val NR_STATUS_PATTERN: Pattern = Pattern.compile("nrStatus\\s*=\\s*(\\d+)")

        private val NR_STATE_NAMES = mapOf("NONE" to 0, "RESTRICTED" to 1, "NOT_RESTRICTED" to 2, "CONNECTED" to 3)

        /** The first group of the first match as a number (a state name counts too), or null. */
        @JvmStatic
        fun extractInt(text: String, pattern: Pattern): Int? {
            val m = pattern.matcher(text)
            if (!m.find() || m.groupCount() < 1) return null
            val value = m.group(1) ?: return null
            return value.toIntOrNull() ?: NR_STATE_NAMES[value]
        }
    }
}

/**
 * The latest telephony callbacks the SDK received, and the listeners told of them. The telephony
 * listener lives on [handler]'s thread and listens only to the events someone wants.
 */
class PhoneStateRepository @JvmOverloads constructor(
    private val telephonyManager: TelephonyManager? = null,
    @JvmField val handler: Handler = Handler(Looper.getMainLooper()),
) {
    @Volatile var serviceState: ServiceState? = null
    @Volatile var displayInfo: android.telephony.TelephonyDisplayInfo? = null

    /** Guards both listener lists. */
    @JvmField val lock = Any()
    @JvmField val cellLocationListeners = ArrayList<CellLocationChangedListener>()
    @JvmField val serviceStateListeners = ArrayList<ServiceStateChangedListener>()
    private var phoneStateListener: PhoneStateListener? = null

    /** Listens to the events the current listeners want, or to none; runs on [handler]'s thread. */
    @Suppress("DEPRECATION")
    fun updateListening() {
        val manager = telephonyManager ?: return
        var events = PhoneStateListener.LISTEN_NONE
        synchronized(lock) {
            if (cellLocationListeners.isNotEmpty()) events = events or PhoneStateListener.LISTEN_CELL_LOCATION
            if (serviceStateListeners.isNotEmpty()) events = events or PhoneStateListener.LISTEN_SERVICE_STATE
        }
        val listener = phoneStateListener
            ?: if (events == PhoneStateListener.LISTEN_NONE) return else createListener().also { phoneStateListener = it }
        try {
            manager.listen(listener, events)
        } catch (e: SecurityException) {
            SdkLog.warn("TelephonyPhoneStateRepo", "updateListening() not permitted: " + e.message)
        }
    }

    @Suppress("DEPRECATION", "OVERRIDE_DEPRECATION")
    private fun createListener() = object : PhoneStateListener() {
        override fun onCellLocationChanged(location: CellLocation?) {
            val listeners = synchronized(lock) { ArrayList(cellLocationListeners) }
            for (listener in listeners) listener.onCellLocationChanged(location)
        }

        override fun onServiceStateChanged(state: ServiceState?) {
            serviceState = state
            val listeners = synchronized(lock) { ArrayList(serviceStateListeners) }
            for (listener in listeners) listener.onServiceStateChanged(state)
        }
    }
}

/** The phone-state repository that registers telephony listeners: one class, [PhoneStateRepository]. */
typealias TelephonyPhoneStateRepo = PhoneStateRepository

/** Told when the serving cell changes. */
fun interface CellLocationChangedListener {
    fun onCellLocationChanged(location: CellLocation?)
}

/** Told when the telephony service state changes. */
fun interface ServiceStateChangedListener {
    fun onServiceStateChanged(state: ServiceState?)
}

/** Work posted to a phone-state repository's thread; kind 1 (the one posted) brings its telephony listening up to date. */
class RepoTask(private val repo: PhoneStateRepository, private val kind: Int) : Runnable {
    init {
        require(kind == 1) { "unknown repository task $kind" }
    }

    override fun run() = repo.updateListening()
}

enum class NrState(val value: Int) { NONE(0), RESTRICTED(1), NOT_RESTRICTED(2), CONNECTED(3) }

enum class NetworkGeneration { UNKNOWN, TWO_G, THREE_G, FOUR_G, FIVE_G, IWLAN }
