package request

/** An image load that can be started, cleared and asked how it stands. */
interface Request {
    fun begin()
    fun clear()
    fun isComplete(): Boolean
    fun isCleared(): Boolean
}
