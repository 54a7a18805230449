package pool

/** Keeps up to maxSize released objects for reuse. */
class Pool(private val maxSize: Int) {
    private val free = ArrayDeque<Any>(maxSize)

    @Synchronized
    fun acquire(): Any? = free.removeLastOrNull()

    /** False when the pool is full or already holds it. */
    @Synchronized
    fun release(item: Any): Boolean {
        if (free.size >= maxSize || free.any { it === item }) return false
        free.addLast(item)
        return true
    }
}
