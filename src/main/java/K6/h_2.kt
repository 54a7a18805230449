package K6

import java.nio.ByteBuffer

/** Loads GIF frames with a decoder, which holds the GIF's bytes. */
class h_2(@JvmField val decoder: Decoder) {
    class Decoder(@JvmField val data: ByteBuffer)
}
