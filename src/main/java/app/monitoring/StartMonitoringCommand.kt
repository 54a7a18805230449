package app.monitoring

import app.util2.ExecutionType
import app.util2.SdkCommand
import app.util2.SdkLogger
import app.util2.SdkServices

/** Starts monitoring once the SDK has a key and the user's consent. */
class StartMonitoringCommand(private val settings: SdkServices) : SdkCommand(ExecutionType.START_MONITORING) {
    override fun run() {
        settings.monitoring = settings.apiKey != null && settings.consent.given == true
        if (!settings.monitoring) SdkLogger.debug("StartMonitoringCommand", "not started: key or consent missing")
    }
}
