package codec

import android.os.HandlerThread
import base.Supplier

/** A new thread for the codec of track index: which 0 for its callbacks, 1 for queueing input. */
class ThreadSupplier(private val index: Int, private val which: Int) : Supplier<HandlerThread> {
    override fun get(): HandlerThread =
        HandlerThread(if (which == 0) "MediaCodecAsyncAdapter:$index" else "MediaCodecQueueingThread:$index")
}
