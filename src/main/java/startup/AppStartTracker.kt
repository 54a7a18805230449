package startup

import android.os.SystemClock

/** Measures the time from the application's start, for start-up timing. */
class AppStartTracker private constructor() {

    /** Elapsed-realtime of the start, or -1 before [start]. */
    @Volatile
    var startedAt: Long = -1L
        private set

    /** Marks the start once; a second call keeps the first mark. */
    fun start() {
        if (startedAt < 0L) startedAt = SystemClock.elapsedRealtime()
    }

    companion object {
        private val shared = AppStartTracker()

        @JvmStatic
        fun getInstance(): AppStartTracker = shared
    }
}
