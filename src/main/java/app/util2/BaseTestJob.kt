package app.util2

import java.util.concurrent.atomic.AtomicLong

/** Where a measurement job hands its outcome: a result, or the status it failed with. */
interface JobResultListener {
    fun onResult(jobType: String, result: Any)

    fun onFailure(jobType: String, status: String)
}

/**
 * Base of the SDK's measurement jobs. run() records the task the job runs for, stop() ends it.
 * [state] is 0 before a run, 1 while running, 3 once stopped, 4 when done and 5 when failed.
 */
abstract class BaseTestJob(@JvmField val resultMapper: AppUtils) {
    @JvmField
    var taskId: Long = -1L

    @JvmField
    var taskName: String = ""

    @JvmField
    var dataEndpoint: String = ""

    @JvmField
    var isManualExecution: Boolean = false

    @Volatile
    @JvmField
    var state: Int = STATE_IDLE

    @JvmField
    var resultListener: JobResultListener? = null

    /** Set by the runner from the remote config before run(). */
    @JvmField
    var jobConfiguration: JobConfiguration = JobConfiguration()

    /** One id per job instance, so results of two runs of a task can be told apart. */
    private val id = NEXT_ID.incrementAndGet()

    abstract fun jobType(): String

    fun configuration(): JobConfiguration = jobConfiguration

    fun jobId(): Long = id

    fun currentTaskName(): String = taskName

    open fun run(taskName: String, dataEndpoint: String, taskId: Long, isManualExecution: Boolean) {
        SdkLogger.info("BaseTestJob", "[$taskName:$taskId] Run ${jobType()} job")
        this.taskName = taskName
        this.dataEndpoint = dataEndpoint
        this.taskId = taskId
        this.isManualExecution = isManualExecution
        state = STATE_RUNNING
    }

    // A job that already finished or failed keeps that state.
    open fun stop(taskId: Long, taskName: String) {
        if (state == STATE_RUNNING || state == STATE_IDLE) state = STATE_STOPPED
    }

    companion object {
        const val STATE_IDLE = 0
        const val STATE_RUNNING = 1
        const val STATE_STOPPED = 3
        private val NEXT_ID = AtomicLong(System.currentTimeMillis())
    }
}
