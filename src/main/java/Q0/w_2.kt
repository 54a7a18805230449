package Q0

import android.media.MediaCodec

/** A codec used synchronously on the caller's thread. */
class w_2(@JvmField val codec: MediaCodec, @JvmField val kind: Int) : i_2 {
    override fun release() {
        codec.release()
    }
}
