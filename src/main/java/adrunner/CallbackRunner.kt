package adrunner

import android.os.Handler
import android.os.Looper

/** Runs publisher callbacks on the main thread. */
class CallbackRunner {
    private val handler = Handler(Looper.getMainLooper())

    fun execute(task: Runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) task.run() else handler.post(task)
    }
}
