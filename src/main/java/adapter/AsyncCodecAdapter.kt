package adapter

import android.media.MediaCodec
import android.media.MediaCrypto
import android.media.MediaFormat
import android.os.Handler
import android.os.HandlerThread
import android.view.Surface
import codec.BufferEnqueuer
import java.util.ArrayDeque

/**
 * A codec driven in asynchronous mode: its callbacks arrive on callbackThread and record which
 * input and output buffers are free; input is queued through the enqueuer.
 */
class AsyncCodecAdapter(
    val codec: MediaCodec,
    private val callbackThread: HandlerThread,
    private val enqueuer: BufferEnqueuer,
) {
    private val freeInputs = ArrayDeque<Int>()
    private val readyOutputs = ArrayDeque<Int>()

    @Volatile
    var error: MediaCodec.CodecException? = null
        private set

    private val callback = object : MediaCodec.Callback() {
        override fun onInputBufferAvailable(codec: MediaCodec, index: Int) {
            synchronized(freeInputs) { freeInputs.add(index) }
        }

        override fun onOutputBufferAvailable(codec: MediaCodec, index: Int, info: MediaCodec.BufferInfo) {
            synchronized(readyOutputs) { readyOutputs.add(index) }
        }

        override fun onError(codec: MediaCodec, e: MediaCodec.CodecException) {
            error = e
        }

        override fun onOutputFormatChanged(codec: MediaCodec, format: MediaFormat) {
            synchronized(readyOutputs) { readyOutputs.clear() }
        }
    }

    /** A free input buffer index, or -1 when none is free yet. */
    fun dequeueInputBufferIndex(): Int = synchronized(freeInputs) { freeInputs.poll() ?: -1 }

    fun queueInputBuffer(index: Int, offset: Int, size: Int, presentationTimeUs: Long, flags: Int) =
        enqueuer.queueInputBuffer(index, offset, size, presentationTimeUs, flags)

    fun release() {
        try {
            enqueuer.shutdown()
            codec.stop()
        } finally {
            codec.release()
            callbackThread.quitSafely()
        }
    }

    companion object {
        /** Starts the callback thread, configures and starts the codec. */
        @JvmStatic
        fun initialize(adapter: AsyncCodecAdapter, mediaFormat: MediaFormat?, surface: Surface?, crypto: MediaCrypto?, flags: Int) {
            adapter.callbackThread.start()
            adapter.codec.setCallback(adapter.callback, Handler(adapter.callbackThread.looper))
            adapter.codec.configure(mediaFormat, surface, crypto, flags)
            adapter.enqueuer.start()
            adapter.codec.start()
        }
    }
}
