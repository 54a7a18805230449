package K6

import java.nio.ByteBuffer

/** Loads GIF frames with [a], whose [Decoder.d] holds the GIF's bytes. */
class h_2(@JvmField val a: Decoder) {
    class Decoder(@JvmField val d: ByteBuffer)
}
