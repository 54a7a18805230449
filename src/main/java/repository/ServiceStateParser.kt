package repository

import android.telephony.ServiceState
import sdk.ServiceStateDetector
import java.util.regex.Pattern

/** NR facts of a ServiceState as written by API 31+ platforms ("nrState=CONNECTED", "nrStatus=4"). */
class ServiceStateParser {
    fun getNrState(serviceState: ServiceState?): Int? =
        serviceState?.let { ServiceStateDetector.extractInt(it.toString(), NR_STATE_NAME) }

    companion object {
        private val NR_STATE_NAME: Pattern = Pattern.compile("nrState\\s*=\\s*([A-Z_]+|\\d+)")

        @JvmStatic
        fun getNrStatus(serviceState: ServiceState?): Int? =
            serviceState?.let { ServiceStateDetector.extractInt(it.toString(), ServiceStateDetector.NR_STATUS_PATTERN) }
    }
}
