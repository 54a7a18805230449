package Kd

/** Array helpers for callers that search permission arrays. */
object i_2 {
    /** Index of the first element equal to [element], -1 when absent. */
    @JvmStatic
    fun J(element: Any?, elements: Array<out Any?>): Int = elements.indexOf(element)
}
