package reporting

import app.util2.SdkLogger
import java.util.concurrent.ConcurrentHashMap

/**
 * Collects what the measurement SDK's tasks find out beside their results (a test stream's host
 * and address, the network type), by task id.
 */
class EventReporter {
    private val reports = ConcurrentHashMap<Long, ConcurrentHashMap<String, String>>()

    fun reportHost(taskId: Long, host: String?) = report(taskId, "HOST", host)

    fun reportIp(taskId: Long, ip: String?) = report(taskId, "IP", ip)

    fun reportNetworkType(type: String) = report(NO_TASK, "NETWORK_TYPE", type)

    /** What was reported for [taskId]; empty when nothing was. */
    fun reportsFor(taskId: Long): Map<String, String> = reports[taskId]?.toMap() ?: emptyMap()

    // Unknown values are not stored.
    private fun report(taskId: Long, key: String, value: String?) {
        if (value == null) return
        SdkLogger.debug("EventReporter", "[$taskId] $key = $value")
        reports.getOrPut(taskId) { ConcurrentHashMap() }[key] = value
    }

    companion object {
        const val NO_TASK = -1L
    }
}
