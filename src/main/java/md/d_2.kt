package md

/** Maps a value to another (for example an error to the source to resume with). */
fun interface d_2 {
    fun apply(t: Any?): Any?
}
