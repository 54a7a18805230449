package app.nativeads

import app.async.CompletableRequest
import java.util.concurrent.atomic.AtomicBoolean

/** One native ad request; on completion, loaded or failed, the waiting code is told once. */
class NativeAdRequest(val adUnitId: String, private val onDone: () -> Unit) : CompletableRequest {
    private val completed = AtomicBoolean(false)

    override fun isCompleted(): Boolean = completed.get()

    override fun onComplete() {
        if (completed.compareAndSet(false, true)) onDone()
    }
}
