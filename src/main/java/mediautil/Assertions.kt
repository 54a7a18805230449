package mediautil

object Assertions {
    @JvmStatic
    fun checkArgument(expression: Boolean) {
        if (!expression) throw IllegalArgumentException()
    }

    /** [reference] must be set by now (an uninitialized reader fails here). */
    @JvmStatic
    fun <T> checkStateNotNull(reference: T?): T = reference ?: throw IllegalStateException()
}

object Searches {
    /**
     * Index of the last element not greater than [value] (the first of equal ones), or -1 when every
     * element is greater; with [stayInBounds] -1 becomes 0. The list must be sorted ascending.
     */
    @JvmStatic
    fun floorIndex(list: List<*>, value: Long, stayInBounds: Boolean): Int {
        @Suppress("UNCHECKED_CAST")
        var index = java.util.Collections.binarySearch(list as List<Long>, value)
        if (index < 0) {
            index = -(index + 2)
        } else {
            while (index > 0 && list[index - 1] == value) index--
        }
        return if (stayInBounds) maxOf(0, index) else index
    }
}
