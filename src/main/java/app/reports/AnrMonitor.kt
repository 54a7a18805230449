package app.reports

import android.app.ActivityManager
import android.os.Process
import logging.Logger

/**
 * Watches for this process being reported as not responding. Each ANR is recorded once: the same
 * report text is not recorded again until the process recovers.
 */
object AnrMonitor {
    @Volatile
    private var lastReport: String? = null

    /** The ANR reports recorded so far, oldest first. */
    @JvmStatic
    val reports: MutableList<String> = java.util.Collections.synchronizedList(ArrayList())

    @JvmStatic
    fun checkProcessState(activityManager: ActivityManager) {
        val states = activityManager.processesInErrorState
        val anr = states?.firstOrNull {
            it.pid == Process.myPid() && it.condition == ActivityManager.ProcessErrorStateInfo.NOT_RESPONDING
        }
        if (anr == null) {
            lastReport = null
            return
        }
        val report = "${anr.shortMsg}\n${anr.longMsg}"
        if (report == lastReport) return
        lastReport = report
        reports.add(report)
        Logger.warn("ANR detected: %s", anr.shortMsg)
    }
}
