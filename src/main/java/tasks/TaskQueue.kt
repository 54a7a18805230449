package tasks

import app.events2.DispatchTask
import java.util.ArrayDeque
import java.util.concurrent.Executor

/** Runs the tasks given to it one after another on [executor], in order. */
class TaskQueue(private val executor: Executor) : Executor {
    val queue = ArrayDeque<Runnable>()
    private var active: Runnable? = null

    @Synchronized
    override fun execute(command: Runnable) {
        queue.offer(DispatchTask(6, this, command))
        if (active == null) scheduleNext()
    }

    @Synchronized
    fun scheduleNext() {
        active = queue.poll()
        active?.let { executor.execute(it) }
    }
}
