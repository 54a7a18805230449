package app.zalretix

import android.util.Log

/** Logs SDK errors that are handled inside the SDK. */
object ErrorHandler {
    fun handle(error: Throwable) {
        Log.w("geo-truth", "handled SDK error", error)
    }
}
