package eventsink

/** Takes the analytics events a message carried, as the serialized string it was sent in. */
fun interface EventsSink {
    fun handleEvents(events: String?)
}
