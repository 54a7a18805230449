package tasks

/** A unit of work run by an executor. */
interface TaskRunnable : Runnable {
    override fun run()
}
