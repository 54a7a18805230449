package requests

/** Requests held back until [flush] hands them, in order, to [sender]. */
class PendingRequest(private val sender: (List<Any>) -> Unit) {
    private val held = ArrayList<Any>()

    @Synchronized
    fun add(request: Any) {
        held.add(request)
    }

    fun flush() {
        val batch = synchronized(this) { ArrayList(held).also { held.clear() } }
        if (batch.isNotEmpty()) sender(batch)
    }
}
