/*
 * Reads a JSON config into a TaskSchedulerConfig: the scheduler block gives the cross-task delay,
 * and each tasks entry becomes a Task whose schedule fields fall back to the given schedule
 * defaults before scheduleMapper turns them into a Schedule.
 */
package app.settings

import app.util2.AppUtils
import app.util2.GeneralConfig
import app.util2.Schedule
import app.util2.ScheduleData
import app.util2.SchedulerSettings
import app.util2.TaskScheduleDefaults
import app.util2.TaskSchedulerConfig
import org.json.JSONObject
import sdk.Task

/**
 * Reads the scheduler part of a config: "scheduler" settings and the "tasks" list. What the config
 * leaves out comes from the defaults; without a task list the default tasks stay.
 */
class TaskSchedulerConfigMapper(private val scheduleMapper: AppUtils = AppUtils(5)) {

    fun map(
        config: JSONObject,
        defaultConfig: TaskSchedulerConfig,
        generalConfig: GeneralConfig,
        scheduleDefaults: TaskScheduleDefaults,
    ): TaskSchedulerConfig {
        val schedulerJson = config.optJSONObject("scheduler")
        // A missing scheduler block keeps the default settings; a present one reads only
        // cross_task_delay_ms, so {} gives the default delay.
        val settings = if (schedulerJson == null) defaultConfig.schedulerSettings
        else SchedulerSettings(schedulerJson.optLong("cross_task_delay_ms", defaultConfig.schedulerSettings.crossTaskDelayMs))
        // The result counts as default only if the default config did and no scheduler block came
        // either.
        val tasksJson = config.optJSONArray("tasks")
            ?: return TaskSchedulerConfig(settings, defaultConfig.tasks, defaultConfig.isDefault && schedulerJson == null)
        val tasks = ArrayList<Task>(tasksJson.length())
        for (i in 0 until tasksJson.length()) {
            // A non-object entry, or a missing name or id, throws JSONException, so one bad task
            // fails the whole mapping.
            val taskJson = tasksJson.getJSONObject(i)
            // id and name are required: a task without them can't be told apart from the others.
            val name = taskJson.getString("name")
            // A task without a schedule reads every field's fallback: one_shot, the default
            // delays, repeat_count 1, enabled, not persistent.
            val scheduleJson = taskJson.optJSONObject("schedule") ?: JSONObject()
            val scheduleData = ScheduleData(
                scheduleJson.optString("type", "one_shot"),
                scheduleJson.optLong("initial_delay", scheduleDefaults.initialDelay),
                scheduleJson.optLong("repeat_period", scheduleDefaults.repeatPeriod),
                scheduleJson.optInt("repeat_count", 1),
                scheduleJson.optLong("spacing_delay", scheduleDefaults.timings.spacingDelayMs),
                scheduleJson.optBoolean("enabled", true),
                scheduleJson.optBoolean("persistent", false),
            )
            val groupsJson = taskJson.optJSONArray("groups")
            val groups = if (groupsJson == null) emptyList() else List(groupsJson.length()) { groupsJson.getString(it) }
            tasks.add(
                Task(
                    taskJson.getLong("id"), name, scheduleMapper.mapInput(scheduleData) as Schedule,
                    taskJson.optBoolean("is_intensive", false), groups,
                )
            )
        }
        // Once a tasks array is present the result is never marked default, even when the array is
        // empty.
        return TaskSchedulerConfig(settings, tasks, false)
    }
}
