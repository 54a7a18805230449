package events

/** Tells which kind of source it is. */
interface EventSource {
    fun getType(): Int
}
