package app.cast

import android.os.Handler
import android.os.Looper

/**
 * The Cast framework takes calls on the main thread only, so every command goes through here.
 */
object CastExecutor {
    private val handler = Handler(Looper.getMainLooper())

    @JvmStatic
    fun execute(command: Runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) command.run() else handler.post(command)
    }
}
