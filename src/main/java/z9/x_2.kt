package z9

/** Empties a pooled list before it is reused. */
interface x_2 {
    fun n(list: Any)
}
