package app.util2

import app.data.BaseDataSource

/** What woke the scheduler: a trigger type such as "screen_on" or "connectivity_changed". */
data class Trigger(@JvmField val type: String)

/**
 * Runs the tasks waiting for a trigger when a data source reports it. prepare, updateSource and
 * checkTriggers are called together under [lock].
 */
class TaskScheduler {
    @JvmField
    val lock = Any()
    private val waiting = HashMap<String, MutableList<Runnable>>()
    private val sources = HashMap<String, BaseDataSource>()
    private var fired = HashSet<String>()

    fun waitFor(triggerType: String, task: Runnable) = synchronized(lock) {
        waiting.getOrPut(triggerType) { ArrayList() }.add(task)
    }

    /** Starts a new round: no trigger has fired in it yet. */
    fun prepare() {
        fired = HashSet()
    }

    fun updateSource(source: BaseDataSource) {
        sources[source.getSourceName()] = source
    }

    /** Runs, once per round, the tasks waiting for the trigger's type. */
    fun checkTriggers(trigger: Trigger) {
        if (!fired.add(trigger.type)) return
        waiting.remove(trigger.type)?.forEach { it.run() }
    }
}
