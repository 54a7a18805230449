package L8

/** Tells whether and where a stream can be sought. */
interface t_2 {
    fun isSeekable(): Boolean

    fun getDurationUs(): Long
}
