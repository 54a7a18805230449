package Q0

/** A configured, started codec the renderer feeds. */
interface i_2 {
    fun release()
}
