package events

/** A source of events that is set up once before use, and tells which kind of source it is. */
interface EventSource {
    fun initialize()

    fun getType(): Int
}
