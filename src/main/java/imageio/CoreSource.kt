package imageio

import java.io.IOException

/** Big-endian reads over an image's header bytes, for sniffing its format and orientation. */
interface CoreSource {
    /** Moves past up to [buffer] bytes; returns how many were skipped. */
    fun skip(buffer: Long): Long

    fun readUInt16(): Int

    fun readUnsignedByte(): Short

    /** The header ended before a read could be made. */
    class EndOfFileException : IOException("Unexpected end of image header")
}
