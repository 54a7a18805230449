package com.criteo.publisher

import android.util.Log

/**
 * A Runnable whose work, in [a], may throw: the throwable is logged and dropped, so one failing
 * background task never kills the thread that runs it.
 */
abstract class E_2 : Runnable {

    abstract fun a()

    override fun run() {
        try {
            a()
        } catch (t: Throwable) {
            Log.e("Criteo", "Uncaught error in background task", t)
        }
    }
}
