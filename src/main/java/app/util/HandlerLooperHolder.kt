package app.util

import android.os.HandlerThread
import android.os.Looper

/** A looper on its own thread, started on first use, for system callbacks. */
class HandlerLooperHolder(private val name: String = "gt-callbacks") {
    val lazyLooper: Lazy<Looper> = lazy {
        HandlerThread(name).apply { start() }.looper
    }
}
