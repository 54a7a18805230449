package state

/** A part that can be switched on, and released or closed when done. */
interface StateListener {
    fun enable()
    fun release()
    fun close()
}
