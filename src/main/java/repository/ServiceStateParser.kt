package repository

import android.telephony.ServiceState
import device.DeviceSdk
import sdk.PhoneStateRepository
import sdk.ServiceStateDetector
import java.util.regex.Pattern

/** NR facts of a ServiceState as written by API 31+ platforms ("nrState=CONNECTED", "nrStatus=4"). */
class ServiceStateParser {
    // The collaborators parse() reads; set by the owner before the first parse.
    @JvmField var phoneStateSource: PhoneStateRepository? = null
    @JvmField var deviceSdk: DeviceSdk? = null
    @JvmField var phoneStateHelper: ServiceStateDetector? = null

    // What the last parse() found: NR state, NR frequency range, display override network type.
    @JvmField var primaryValue: Int? = null
    @JvmField var secondaryValue: Int? = null
    @JvmField var extraValue: Int? = null

    fun getNrState(serviceState: ServiceState?): Int? =
        serviceState?.let { ServiceStateDetector.extractInt(it.toString(), NR_STATE_NAME) }

    /**
     * Reads [serviceState] into primaryValue/secondaryValue/extraValue. The NR state comes from
     * the config's [nrStateRegex] (blank: the built-in pattern), then from the state name on API
     * 31+; the override network type needs API 30 and the latest display info.
     */
    fun parse(serviceState: ServiceState, nrStateRegex: String) {
        val sdk = deviceSdk ?: DeviceSdk()
        var nrState = (phoneStateHelper ?: ServiceStateDetector()).detectNrState(serviceState, nrStateRegex)
        if ((nrState == null || nrState < 0) && sdk.isAtLeastS()) {
            nrState = getNrState(serviceState)
        }
        primaryValue = nrState
        secondaryValue = ServiceStateDetector.extractInt(serviceState.toString(), NR_FREQUENCY_RANGE)
        extraValue = if (sdk.isAtLeastR()) phoneStateSource?.displayInfo?.overrideNetworkType else null
    }

    companion object {
        private val NR_STATE_NAME: Pattern = Pattern.compile("nrState\\s*=\\s*([A-Z_]+|\\d+)")
        private val NR_FREQUENCY_RANGE: Pattern = Pattern.compile("mNrFrequencyRange\\s*=\\s*(-?\\d+)")

        @JvmStatic
        fun getNrStatus(serviceState: ServiceState?): Int? =
            serviceState?.let { ServiceStateDetector.extractInt(it.toString(), ServiceStateDetector.NR_STATUS_PATTERN) }
    }
}
