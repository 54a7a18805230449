package A9

object D_2 {
    /** Same ceiling search as D0.u_2.b, for the ExoPlayer 2 stack. */
    @JvmStatic
    fun b(array: LongArray, value: Long, inclusive: Boolean): Int = D0.u_2.b(array, value, inclusive)
}
