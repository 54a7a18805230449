package f1

/** Turns a media time (microseconds) into a position of the stream, for seeking. */
interface d_2 {
    fun a(timeUs: Long): Long
}
