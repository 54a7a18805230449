package enqueue

import android.media.MediaCodec
import codec.BufferEnqueuer

/** Queues input straight into the codec on the caller's thread, between start and shutdown. */
class SyncBufferEnqueuer(private val codec: MediaCodec, private val kind: Int) : BufferEnqueuer {
    @Volatile
    private var started = false

    override fun start() {
        started = true
    }

    override fun queueInputBuffer(index: Int, offset: Int, size: Int, presentationTimeUs: Long, flags: Int) {
        check(started) { "not started" }
        codec.queueInputBuffer(index, offset, size, presentationTimeUs, flags)
    }

    override fun shutdown() {
        started = false
    }

    override fun toString() = "SyncBufferEnqueuer($kind)"
}
