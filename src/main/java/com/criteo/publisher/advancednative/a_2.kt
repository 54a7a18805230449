package com.criteo.publisher.advancednative

import android.os.Handler
import android.os.Looper
import java.lang.ref.WeakReference

/**
 * A native ad's link to its listener: the listener is held weakly ([c]), so an ad kept by the SDK
 * doesn't keep a closed screen alive; its callbacks are posted through [d].
 */
class a_2(listener: CriteoNativeAdListener?, @JvmField val d: Callbacks) {
    @JvmField
    val c: WeakReference<CriteoNativeAdListener?> = WeakReference(listener)

    /** Where listener callbacks go: [a] runs them on the main thread. */
    class Callbacks(@JvmField val a: MainThreadRunner)

    /** Runs listener callbacks on the main thread, the thread publishers' code expects. */
    class MainThreadRunner {
        private val handler = Handler(Looper.getMainLooper())

        fun a(task: Runnable) {
            handler.post(task)
        }
    }
}
