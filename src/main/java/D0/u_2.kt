package D0

object u_2 {
    /**
     * Index of the first element greater than [value] (or equal to it when [inclusive]) in a
     * sorted array; the array's size when there is none.
     */
    @JvmStatic
    fun b(array: LongArray, value: Long, inclusive: Boolean): Int {
        var index = java.util.Arrays.binarySearch(array, value)
        if (index < 0) return index.inv()
        if (inclusive) {
            while (index > 0 && array[index - 1] == value) index--
        } else {
            while (index < array.size && array[index] == value) index++
        }
        return index
    }

    /** [value] held within [min]..[max]. */
    @JvmStatic
    fun k(value: Long, min: Long, max: Long): Long = value.coerceIn(min, max)
}
