package D6

/** Builds a model loader from the loaders already registered. */
interface r_2 {
    fun g(factory: w_2): q_2
}
