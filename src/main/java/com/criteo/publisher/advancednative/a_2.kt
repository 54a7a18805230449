package com.criteo.publisher.advancednative

import android.os.Handler
import android.os.Looper
import java.lang.ref.WeakReference

/**
 * A native ad's link to its listener: the listener is held weakly ([listenerRef]), so an ad kept by
 * the SDK doesn't keep a closed screen alive; its callbacks are posted through [callbacks].
 */
class a_2(listener: CriteoNativeAdListener?, @JvmField val callbacks: Callbacks) {
    @JvmField
    val listenerRef: WeakReference<CriteoNativeAdListener?> = WeakReference(listener)

    /** Where listener callbacks go: [mainThreadRunner] runs them on the main thread. */
    class Callbacks(@JvmField val mainThreadRunner: MainThreadRunner)

    /** Runs listener callbacks on the main thread, the thread publishers' code expects. */
    class MainThreadRunner {
        private val handler = Handler(Looper.getMainLooper())

        fun post(task: Runnable) {
            handler.post(task)
        }
    }
}
