package Q0

import android.media.MediaCodec

/** A codec used synchronously on the caller's thread. */
class SynchronousCodecAdapter(@JvmField val codec: MediaCodec, @JvmField val kind: Int) : CodecAdapter {
    override fun release() {
        codec.release()
    }
}
