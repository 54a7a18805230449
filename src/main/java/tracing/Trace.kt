package tracing

/** Marks traced tasks; [impl] is the tracing backend, which counts the tasks started. */
object Trace {
    @JvmField
    var impl = Impl()

    @JvmStatic
    fun startTask() {
        impl.startTask()
    }

    open class Impl {
        @Volatile
        var tasksStarted = 0L
            private set

        open fun startTask() {
            tasksStarted++
        }
    }
}
