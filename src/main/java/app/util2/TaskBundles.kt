package app.util2

import android.os.Bundle

/** The extras that tell the SDK's task service (or job) what to run. */
object TaskBundles {
    private const val KEY_TASK_TYPE = "SDK_TASK_TYPE"

    // Kept as a name so the extras also fit a JobScheduler PersistableBundle.
    @JvmStatic
    fun putTaskType(bundle: Bundle, type: TaskType) {
        bundle.putString(KEY_TASK_TYPE, type.name)
    }

    /** The task the extras ask for; null when they name none or an unknown one. */
    @JvmStatic
    fun getTaskType(bundle: Bundle?): TaskType? {
        val name = bundle?.getString(KEY_TASK_TYPE) ?: return null
        return TaskType.values().firstOrNull { it.name == name }
    }
}
