package app.data

/**
 * A source that hands out a query text and pushes its values to an [Emitter] once subscribed.
 */
interface DataProvider {
    /**
     * Starts delivery to [emitter]. A null emitter means nobody listens.
     */
    fun onSubscribe(emitter: Emitter?)

    /**
     * The query text this provider answers, or null when it has none.
     */
    fun getQuery(): String?

    companion object {
        /** The canonical text a location-SDK call signs: content type, timestamp and path, one a line. */
        @JvmStatic
        fun buildStringToSign(contentType: String, timestamp: Long, path: String): String =
            "$contentType\n$timestamp\n$path"
    }
}
