/*
 * Wraps a stream so that reads, skips, availability checks and close all pass through one helper.
 * The helper notes the first IOException and lets it propagate.
 */
package streams

import java.io.IOException
import java.io.InputStream

/** Passes a stream through and remembers the first read error, for a decoder to rethrow. */
class ErrorHolder(private val wrapped: InputStream) : InputStream() {
    @JvmField @Volatile var exception: IOException? = null

    /**
     * Only the earliest error is kept. A later failure, such as close failing after a failed read,
     * is still thrown but is not stored.
     */
    private inline fun <T> recording(block: () -> T): T = try {
        block()
    } catch (e: IOException) {
        if (exception == null) exception = e
        throw e
    }

    override fun read(): Int = recording { wrapped.read() }
    override fun read(b: ByteArray, off: Int, len: Int): Int = recording { wrapped.read(b, off, len) }
    override fun skip(n: Long): Long = recording { wrapped.skip(n) }
    override fun available(): Int = recording { wrapped.available() }
    override fun close() = recording { wrapped.close() }
}
