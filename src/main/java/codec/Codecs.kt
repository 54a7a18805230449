package codec

import adapter.AsyncCodecAdapter
import androidx.media3.exoplayer.mediacodec.MediaCodecAdapter
import java.io.IOException

/** Queues input buffers into a codec. */
interface BufferEnqueuer {
    fun start()
    fun queueInputBuffer(index: Int, offset: Int, size: Int, presentationTimeUs: Long, flags: Int)
    fun shutdown()
}

/** Builds a codec adapter for a codec configuration. */
interface CodecAdapterFactory {
    @Throws(IOException::class)
    fun createAdapter(configuration: MediaCodecAdapter.Configuration): AsyncCodecAdapter
}
