package D6

/** Loads data of one type for models of another type. */
interface q_2 {
    fun handles(model: Any): Boolean

    fun load(model: Any): Any?
}
