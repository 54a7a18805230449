package A9

/** Makes a new poolable object when the pool is empty. */
interface a_2 {
    fun c(): Any
}
