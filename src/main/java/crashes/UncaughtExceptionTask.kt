package crashes

import settings.SettingsSource
import java.io.File
import java.util.concurrent.Callable

/**
 * Writes the fatal report of an uncaught exception: a file named for the crash time, holding the
 * thread's name and the stack trace. Nothing is written when the settings turn reports off.
 */
class UncaughtExceptionTask(
    private val controller: CrashController,
    private val timestampMillis: Long,
    private val ex: Throwable,
    private val thread: Thread,
    private val settings: SettingsSource,
) : Callable<File?> {
    override fun call(): File? {
        if (!settings.settingsSync.featureFlagData.collectReports) return null
        controller.reportsDir.mkdirs()
        val report = File(controller.reportsDir, "$timestampMillis.fatal")
        report.writeText("thread: ${thread.name}\n${ex.stackTraceToString()}")
        return report
    }
}
