package crashes

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.io.File
import java.util.concurrent.Callable
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/** Crash reporting's state: where fatal reports are written, and the worker that writes them. */
class CrashController(@JvmField val reportsDir: File) {
    @JvmField
    val backgroundWorker = BackgroundWorker(Executors.newSingleThreadExecutor())

    /** Runs crash-reporting work one task at a time, off the crashing thread. */
    class BackgroundWorker(private val executor: ExecutorService) {
        fun <T> submitTask(task: Callable<T>): Task<T> = Tasks.call(executor, task)
    }
}
