package registry

import android.os.SystemClock
import java.util.concurrent.atomic.AtomicInteger

/** Counts the ad requests begun and when the last one began. */
object AdsRegistry {
    private val begun = AtomicInteger()

    @Volatile
    var lastBeginElapsed = 0L
        private set

    val requestsBegun: Int
        get() = begun.get()

    @JvmStatic
    fun begin() {
        begun.incrementAndGet()
        lastBeginElapsed = SystemClock.elapsedRealtime()
    }
}
