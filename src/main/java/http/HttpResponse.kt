package http

import java.net.HttpURLConnection

/** An opened HTTP connection: status and body. */
class HttpResponse(@JvmField val connection: HttpURLConnection, @JvmField val kind: Int) {
    val code: Int
        get() = connection.responseCode

    /** The body as text, or the error body for failure statuses. */
    fun body(): String {
        val stream = if (code >= 400) connection.errorStream else connection.inputStream
        return stream?.bufferedReader()?.use { it.readText() } ?: ""
    }

    fun close() = connection.disconnect()
}
