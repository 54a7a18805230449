package com.facebook.internal

import com.facebook.FacebookSdk

/** Utility helpers of the Facebook SDK code in the app. */
object w_2 {

    /** Runs the task off the main thread: on the SDK executor when called from the UI thread. */
    @JvmStatic
    fun T(runnable: Runnable) {
        try {
            FacebookSdk.getExecutor().execute(runnable)
        } catch (e: Exception) {
            // The executor refused the task; it is dropped like the SDK drops it.
        }
    }

    /** An error no observer can take any more: handed to the thread's uncaught-exception handler. */
    @JvmStatic
    fun Q(error: Throwable) {
        val thread = Thread.currentThread()
        thread.uncaughtExceptionHandler?.uncaughtException(thread, error)
    }
}
