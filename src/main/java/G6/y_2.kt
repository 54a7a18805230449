/*
 * Serves a metadata retriever's reads from an in-memory buffer through duplicates, so the shared
 * buffer's position never moves.
 */
package G6

import android.media.MediaDataSource
import java.nio.ByteBuffer

/** Media bytes held in memory, for a metadata retriever. */
class y_2(private val buffer: ByteBuffer) : MediaDataSource() {
    override fun readAt(position: Long, out: ByteArray, offset: Int, size: Int): Int {
        if (position >= buffer.limit()) return -1
        val view = buffer.duplicate()
        view.position(position.toInt())
        // Near the end fewer bytes come back: limit 100, position 90, size 20 gives 10.
        val count = minOf(size, view.remaining())
        view.get(out, offset, count)
        return count
    }

    override fun getSize(): Long = buffer.limit().toLong()

    override fun close() {}
}
