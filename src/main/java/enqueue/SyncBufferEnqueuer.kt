package enqueue

import android.media.MediaCodec
import codec.BufferEnqueuer

/** Queues input straight into the codec on the caller's thread. */
class SyncBufferEnqueuer(private val codec: MediaCodec, private val kind: Int) : BufferEnqueuer {
    override fun start() {
        // Nothing to set up: every call goes straight to the codec.
    }

    override fun queueInputBuffer(index: Int, offset: Int, size: Int, presentationTimeUs: Long, flags: Int) {
        codec.queueInputBuffer(index, offset, size, presentationTimeUs, flags)
    }

    override fun shutdown() {
        codec.flush()
    }

    override fun toString() = "SyncBufferEnqueuer($kind)"
}
