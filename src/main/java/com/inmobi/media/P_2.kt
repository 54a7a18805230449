package com.inmobi.media

import android.os.Handler
import android.os.Looper
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/** Thread helpers: b runs on the main thread, a on one shared background thread. */
object P_2 {
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    private val background: ExecutorService by lazy {
        Executors.newSingleThreadExecutor { r -> Thread(r, "inmobi-bg").apply { isDaemon = true } }
    }

    @JvmStatic
    fun b(action: () -> Unit) {
        // Already on the main thread: no need to wait for the next loop.
        if (Looper.myLooper() == Looper.getMainLooper()) action() else mainHandler.post { action() }
    }

    @JvmStatic
    fun a(action: () -> Unit) {
        background.execute { action() }
    }
}
