package datasource

import java.io.FilterInputStream
import java.io.InputStream

/** The stream of a loaded source, counting the bytes read from it. */
class SourceInputStream(source: InputStream) : FilterInputStream(source) {
    var bytesRead: Long = 0L
        private set

    override fun read(): Int = super.read().also { if (it >= 0) bytesRead++ }

    override fun read(b: ByteArray, off: Int, len: Int): Int = super.read(b, off, len).also { if (it > 0) bytesRead += it }
}
