package app.util2

import org.json.JSONException
import org.json.JSONObject

/** Work the SDK runs on its executor for one execution type. */
abstract class SdkCommand(@JvmField val type: ExecutionType) {
    abstract fun run()
}

/** Keeps the API key; the SDK counts as set up from then on. */
class InitialiseSdkCommand(private val settings: SdkServices, private val apiKey: String) : SdkCommand(ExecutionType.INITIALISE_SDK) {
    override fun run() {
        settings.apiKey = apiKey
        settings.missingApiKey = false
    }
}

/** Kind 0 stops monitoring; kind 1, after an app upgrade, restarts it if the SDK is set up. */
class ServiceCommand(private val settings: SdkServices, private val kind: Int) :
    SdkCommand(if (kind == 0) ExecutionType.STOP_MONITORING else ExecutionType.POKE_SDK_AFTER_UPGRADE) {
    override fun run() {
        settings.monitoring = kind != 0 && settings.apiKey != null && settings.consent.given == true
    }
}

/** Schedules a task under its override name, or its job name. */
class ScheduleTaskCommand(
    private val settings: SdkServices,
    private val taskId: Long,
    private val taskType: String,
    private val jobName: String,
    private val schedule: Schedule,
    private val nameOverride: String,
) : SdkCommand(ExecutionType.SCHEDULE_TASK) {
    override fun run() {
        val name = nameOverride.ifEmpty { jobName }.ifEmpty { "$taskType-$taskId" }
        settings.tasks[name] = schedule.copy(scheduleExecutionTime = System.currentTimeMillis() + schedule.initialDelay)
    }
}

/** Records the user's answer; without consent monitoring stops and scheduled tasks are dropped. */
class ConsentUpdateCommand(private val settings: SdkServices, private val given: Boolean) : SdkCommand(ExecutionType.CONSENT_UPDATED) {
    override fun run() {
        settings.consent.given = given
        if (!given) {
            settings.monitoring = false
            settings.tasks.clear()
        }
    }
}

class AppVisibilityCommand(private val settings: SdkServices, private val visible: Boolean) : SdkCommand(ExecutionType.APP_VISIBILITY_UPDATED) {
    override fun run() {
        settings.appVisible = visible
    }
}

/** Takes a new task configuration; text that isn't a JSON object is refused and the old one kept. */
class UpdateConfigCommand(private val settings: SdkServices, private val config: String) : SdkCommand(ExecutionType.UPDATE_SDK_CONFIG) {
    override fun run() {
        try {
            JSONObject(config)
            settings.configJson = config
        } catch (e: JSONException) {
            SdkLogger.warning("UpdateConfigCommand", "config refused: ${e.message}")
        }
    }
}
