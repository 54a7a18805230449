package Kd

/** The shared empty list. */
object t_2 {
    @JvmField
    val b: List<Nothing> = emptyList()
}
