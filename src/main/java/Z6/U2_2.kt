package Z6

/** Maps a measurement result to the columns it is stored under. */
interface U2_2 {
    fun a(input: Any?): Any
}
