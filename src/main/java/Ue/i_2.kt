package Ue

import java.io.ByteArrayOutputStream

/** A growable byte buffer; [c] is the number of bytes held. */
class i_2 {
    private val bytes = ByteArrayOutputStream()

    @JvmField var c: Long = 0L

    /** Writes the low byte of [b]. */
    fun K(b: Int): i_2 {
        bytes.write(b)
        c++
        return this
    }

    /** Writes [s] as UTF-8. */
    fun R(s: String): i_2 {
        val data = s.toByteArray(Charsets.UTF_8)
        bytes.write(data)
        c += data.size
        return this
    }

    /** Takes the first [count] bytes out of the buffer. */
    fun readByteArray(count: Long): ByteArray {
        require(count in 0..c) { "byteCount: $count" }
        val all = bytes.toByteArray()
        bytes.reset()
        bytes.write(all, count.toInt(), all.size - count.toInt())
        c -= count
        return all.copyOf(count.toInt())
    }

    /** Writes [v] as four bytes, high byte first. */
    fun N(v: Int): i_2 {
        K(v ushr 24); K(v ushr 16); K(v ushr 8); K(v)
        return this
    }

    /** Moves every byte of [source] to the end of this buffer. */
    fun A(source: i_2): i_2 {
        val moved = source.readByteArray(source.c)
        bytes.write(moved)
        c += moved.size
        return this
    }

    fun exhausted(): Boolean = c == 0L

    /** Reads four bytes, high byte first. */
    fun readInt(): Int {
        val b = readByteArray(4)
        return (b[0].toInt() and 255 shl 24) or (b[1].toInt() and 255 shl 16) or (b[2].toInt() and 255 shl 8) or (b[3].toInt() and 255)
    }
}
