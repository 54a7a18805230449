package codec

import android.media.MediaCodec
import android.os.Handler
import android.os.HandlerThread

/** Queues input on its own thread, so the playback thread never waits on the codec. */
class AsyncBufferEnqueuer(private val codec: MediaCodec, private val thread: HandlerThread) : BufferEnqueuer {
    private var handler: Handler? = null

    override fun start() {
        thread.start()
        handler = Handler(thread.looper)
    }

    override fun queueInputBuffer(index: Int, offset: Int, size: Int, presentationTimeUs: Long, flags: Int) {
        val target = handler ?: throw IllegalStateException("not started")
        target.post { codec.queueInputBuffer(index, offset, size, presentationTimeUs, flags) }
    }

    override fun shutdown() {
        handler = null
        thread.quitSafely()
    }
}
