package crashes

import com.google.android.gms.tasks.Task
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

/** Task helpers of crash reporting. */
object TaskUtils {
    /** How long a crashing thread waits for its report to be written. */
    private const val TIMEOUT_SECONDS = 4L

    /**
     * Waits for [task] even on the main thread (Tasks.await refuses to), and gives its result;
     * throws TimeoutException when it takes too long, or the task's own failure.
     */
    @JvmStatic
    fun <T> await(task: Task<T>): T? {
        val latch = CountDownLatch(1)
        task.addOnCompleteListener({ it.run() }) { latch.countDown() }
        if (!latch.await(TIMEOUT_SECONDS, TimeUnit.SECONDS)) {
            throw TimeoutException()
        }
        if (task.isSuccessful) return task.result
        throw IllegalStateException(task.exception ?: IllegalStateException("Task was cancelled"))
    }
}
