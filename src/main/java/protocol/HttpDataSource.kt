package protocol

import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL

/**
 * HTTP(S) fetch that does not follow redirects itself, so the caller can count them.
 */
class HttpDataSource : BaseDataSource() {
    private var connection: HttpURLConnection? = null

    override fun open() {
        val target = url ?: throw IOException("No URL to open")
        val conn = target.openConnection() as HttpURLConnection
        conn.instanceFollowRedirects = false
        conn.connectTimeout = TIMEOUT_MS
        conn.readTimeout = TIMEOUT_MS
        // Shoutcast servers send stream titles only to clients that ask for them; a playlist
        // check wants the plain content.
        conn.setRequestProperty("Icy-MetaData", "0")
        conn.connect()
        connection = conn
    }

    override fun getRedirectLocation(): String? {
        val conn = connection ?: return null
        val code = conn.responseCode
        if (code !in 300..399) return null
        val location = conn.getHeaderField("Location") ?: return null
        // A relative Location is resolved against the URL that answered.
        return URL(conn.url, location).toString()
    }

    override fun getInputStream(): InputStream? = connection?.inputStream

    override fun close() {
        connection?.disconnect()
        connection = null
    }

    private companion object {
        const val TIMEOUT_MS = 10_000
    }
}
