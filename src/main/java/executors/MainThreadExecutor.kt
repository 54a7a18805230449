package executors

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor

/** Runs work on the main thread: at once when already there, else posted to the main looper. */
object MainThreadExecutor : Executor {
    private val handler by lazy { Handler(Looper.getMainLooper()) }

    override fun execute(command: Runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) command.run() else handler.post(command)
    }
}
