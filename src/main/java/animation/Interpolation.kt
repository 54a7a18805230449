package animation

/** Linear interpolation between animation end points. */
object Interpolation {
    @JvmStatic
    fun lerp(fraction: Float, start: Int, end: Int): Int = start + Math.round(fraction * (end - start))
}
