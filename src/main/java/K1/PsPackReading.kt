package K1

import com.google.android.exoplayer2.util.ParsableByteArray

/** Reads big-endian 4-byte values (MPEG start codes) straight out of a byte array. */
object x_2 {
    /** The 4 bytes at [position] of [data] as one int, first byte highest. */
    @JvmStatic
    fun f(data: ByteArray, position: Int): Int =
        (data[position].toInt() and 0xff shl 24) or (data[position + 1].toInt() and 0xff shl 16) or
            (data[position + 2].toInt() and 0xff shl 8) or (data[position + 3].toInt() and 0xff)
}

/** Reads the system clock reference (SCR) of an MPEG-2 program stream pack header. */
object y_2 {
    /**
     * The 33-bit SCR base of the pack header at the buffer's position (just after the start code),
     * or -9223372036854775807 when fewer than 9 bytes are left or the marker bits are wrong. The
     * buffer's position is left unchanged.
     */
    @JvmStatic
    fun f(buffer: ParsableByteArray): Long {
        if (buffer.bytesLeft() < 9) {
            return -9223372036854775807L
        }
        val start = buffer.position
        val b = ByteArray(9)
        buffer.readBytes(b, 0, 9)
        buffer.position = start
        // MPEG-2 packs start with '01'; the marker bits between the SCR fields must all be set.
        if ((b[0].toInt() and 0xc4) != 0x44 || (b[2].toInt() and 0x04) != 0x04 || (b[4].toInt() and 0x04) != 0x04
            || (b[5].toInt() and 0x01) != 0x01 || (b[8].toInt() and 0x03) != 0x03
        ) {
            return -9223372036854775807L
        }
        return ((b[0].toLong() and 0x38) shr 3 shl 30) or ((b[0].toLong() and 0x03) shl 28) or
            ((b[1].toLong() and 0xff) shl 20) or ((b[2].toLong() and 0xf8) shr 3 shl 15) or
            ((b[2].toLong() and 0x03) shl 13) or ((b[3].toLong() and 0xff) shl 5) or ((b[4].toLong() and 0xf8) shr 3)
    }
}
