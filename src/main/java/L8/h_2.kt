package L8

/** The input an extractor reads from. */
interface h_2 {
    fun getPosition(): Long
}
