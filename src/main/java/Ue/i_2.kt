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
}
