package ads

/** Hands a response (or null: none) to whoever waits for it; also serves the generic response callbacks. */
class AdsCallback(private val receiver: (Any?) -> Unit) {
    fun respond(response: Any?) = receiver(response)
}
