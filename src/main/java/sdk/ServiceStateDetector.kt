package sdk

import android.telephony.ServiceState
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

/** The latest telephony callbacks the SDK received. */
class PhoneStateRepository {
    @Volatile var serviceState: ServiceState? = null
    @Volatile var displayInfo: android.telephony.TelephonyDisplayInfo? = null
}

enum class NrState(val value: Int) { NONE(0), RESTRICTED(1), NOT_RESTRICTED(2), CONNECTED(3) }

enum class NetworkGeneration { UNKNOWN, TWO_G, THREE_G, FOUR_G, FIVE_G, IWLAN }
