/*
 * Clamps value into min..max; coerceIn throws if min exceeds max.
 */
package app.math

object MathUtils {
    @JvmStatic
    fun constrain(value: Int, min: Int, max: Int): Int = value.coerceIn(min, max)
}
