package eventbinding

/**
 * One codeless event bound to a view: the event name and the fixed parameters logged with it.
 */
class EventBinding(
    val eventName: String,
    val parameters: Map<String, String> = emptyMap(),
)
