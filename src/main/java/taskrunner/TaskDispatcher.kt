package taskrunner

import java.util.ArrayDeque
import java.util.concurrent.ThreadPoolExecutor
import java.util.logging.Logger

/** A named piece of work on a queue; [info] names the queue it came from. */
class QueuedTask(@JvmField val name: String, @JvmField val info: String, private val block: () -> Unit) {
    fun run() = block()

    override fun toString() = name
}

/** The executor the dispatcher's loop runs on. */
class Backend(@JvmField val target: ThreadPoolExecutor)

/**
 * Queue of tasks worked off by a loop on [backend]; the loop takes tasks with [next] (under this
 * object's lock) until none is left.
 */
class TaskDispatcher(@JvmField val backend: Backend) {
    private val queue = ArrayDeque<QueuedTask>()

    /** Queues [task]; the caller starts a loop on the backend when none runs. */
    @Synchronized
    fun schedule(task: QueuedTask) {
        queue.addLast(task)
    }

    /** The next task, or null when the queue is empty. Call under this object's lock. */
    fun next(): QueuedTask? = queue.pollFirst()

    companion object {
        @JvmField
        val logger: Logger = Logger.getLogger(TaskDispatcher::class.java.name)

        @JvmStatic
        fun runTask(dispatcher: TaskDispatcher, task: QueuedTask) {
            Thread.currentThread().name.let { original ->
                // The thread carries the task's name while it runs, for thread dumps.
                Thread.currentThread().name = task.name
                try {
                    task.run()
                } finally {
                    Thread.currentThread().name = original
                }
            }
        }
    }
}
