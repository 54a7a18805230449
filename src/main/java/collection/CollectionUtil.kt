package collection

object CollectionUtil {
    /** A copy to iterate while the original changes; nulls left by weak references are dropped. */
    @JvmStatic
    fun <T> getSnapshot(other: Collection<T?>): List<T> = other.filterNotNull()
}
