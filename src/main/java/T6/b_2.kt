/*
 * Writes a byte buffer, from index 0 up to its limit, into a file, then forces the written content
 * to storage.
 */
package T6

import java.io.File
import java.io.IOException
import java.io.RandomAccessFile
import java.nio.ByteBuffer

/** Byte buffer to file. */
object b_2 {
    @JvmStatic
    @Throws(IOException::class)
    fun b(buffer: ByteBuffer, file: File) {
        buffer.position(0)
        RandomAccessFile(file, "rw").use { raf ->
            raf.channel.use { channel ->
                channel.write(buffer)
                // Flushes data but not metadata.
                channel.force(false)
            }
        }
    }
}
