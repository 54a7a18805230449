package app.pool

import java.util.ArrayDeque

/** Reusable byte buffers, at most [maxSize] kept; a buffer too small for a request is not handed out. */
class ResourcePool(private val maxSize: Int) {
    private val free = ArrayDeque<ByteArray>()

    @Synchronized
    fun acquire(size: Int): ByteArray {
        val match = free.firstOrNull { it.size >= size } ?: return ByteArray(size)
        free.remove(match)
        return match
    }

    @Synchronized
    fun release(buffer: ByteArray) {
        if (free.size < maxSize) free.addLast(buffer)
    }
}
