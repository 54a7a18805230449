package L8

/** A stream that cannot be sought; its duration may be unknown (Long.MIN_VALUE + 1). */
class o_2(private val durationUs: Long) : t_2 {
    override fun isSeekable(): Boolean = false

    override fun getDurationUs(): Long = durationUs
}
